/*
 * Carries one asynchronous result from a client operation to a callback. runWithClient binds a
 * ResultHandler to the client's looper and calls the subclass's execute. The result then arrives
 * through onResult or storeResult, which counts down a one-shot latch and, if a callback is
 * already set, posts the result to it through the handler. setResultCallback covers the other
 * order and dispatches at once when the result is ready. A result can be consumed only once, and
 * after release any later result is released instead of delivered.
 */
package tv.dorvafen.flint.api;

import android.os.DeadObjectException;
import android.os.RemoteException;

import java.util.concurrent.CountDownLatch;

import tv.dorvafen.client.common.Releasable;
import tv.dorvafen.client.common.api.ClientOperation;
import tv.dorvafen.client.common.api.ResultListener;
import tv.dorvafen.client.core.Preconditions;
import tv.dorvafen.flint.Result;
import tv.dorvafen.flint.ResultCallback;
import tv.dorvafen.flint.Status;

public abstract class AbstractPendingResult<R extends Result, A extends ApiClient>
		implements ClientOperation<A>, tv.dorvafen.flint.PendingResult<R>,
		ResultCallback<R> {
	/**
	 * Guards the result, callback and consumed state across storeResult, setResultCallback and
	 * consumeResult; synchronized is reentrant, so storeResult can call consumeResult while
	 * already holding it.
	 */
	private final Object lock = new Object();
	/**
	 * Counted down once, when a result is stored and not released; isReady is true exactly when
	 * its count is zero.
	 */
	private final CountDownLatch latch = new CountDownLatch(1);
	private ResultCallback<R> callback;
	private volatile R result;
	private volatile boolean consumed;
	private boolean released;
	private boolean cancelled;
	private final ClientFactory<A> clientFactory;
	private ResultHandler<R> resultHandler;
	private ResultListener resultListener;

	protected AbstractPendingResult() {
		this(null);
	}

	protected AbstractPendingResult(ClientFactory<A> clientFactory) {
		this.clientFactory = clientFactory;
	}

	private void failOnRemoteException(RemoteException e) {
		// Turns the remote failure into a failed result built by the subclass, carrying status
		// code 8 and the exception's message.
		storeResult(createFailedResult(new Status(8,
				e.getLocalizedMessage(), null)));
	}

	private R consumeResult() {
		synchronized (lock) {
			Preconditions.checkState(!this.consumed,
					"Result has already been consumed.");
			Preconditions.checkState(isReady(), "Result is not ready.");
			markConsumed();

			return result;

		}
	}

	private void releaseResult() {
		// Acts only when the result is Releasable; a failed release is logged, not thrown.
		if (result instanceof Releasable) {
			try {
				((Releasable) result).release();
			} catch (Exception e) {
				ApiLog.LOGGER.logException(e, "Unable to release " + this);
			}
		}
	}

	@Override
	public void setResultListener(ResultListener listener) {
		this.resultListener = listener;
	}

	@Override
	public void onResult(R result) {
		storeResult(result);
	}

	@Override
	public final void runWithClient(A client) throws DeadObjectException {
		// Created before execute, so a result stored during execute can already be posted to the
		// client's looper.
		this.resultHandler = new ResultHandler(client.getLooper());
		try {
			execute(client);
		} catch (DeadObjectException ex) {
			failOnRemoteException(ex);
			throw ex;
		} catch (RemoteException ex) {
			failOnRemoteException(ex);
		}
	}

	protected abstract R createFailedResult(Status status);

	public final void storeResult(R result) {
		synchronized (this.lock) {
			if (this.cancelled) {
				// a result arriving after cancellation is only released
				if ((result instanceof Releasable)) {
					((Releasable) result).release();
				}
			}else {
				Preconditions.checkState(!isReady(), "Results have already been set");
				Preconditions.checkState(!this.consumed,"Result has already been consumed");
				this.result = result;

				// After release the result is kept but the latch stays up, so isReady remains
				// false and the result is released at once instead of being delivered.
				if (this.released) {
					releaseResult();
				} else {
					this.latch.countDown();
					if (this.callback != null) {
						// Drops any queued timeout message before delivery, so the timeout does
						// not try to store a second result.
						this.resultHandler.cancelTimeout();
						this.resultHandler.sendResult(this.callback,consumeResult());
					}

				}
			}
		}
     }

	protected abstract void execute(A client) throws RemoteException;

	@Override
	public final void setResultCallback(ResultCallback<R> callback) {
		// A result that was already consumed fails this check before the lock is taken; the ready
		// branch then consumes under the lock.
		Preconditions.checkState(!this.consumed,
				"Result has already been consumed.");

		synchronized (this.lock) {
			if (isReady()) {
				this.resultHandler.sendResult(callback, consumeResult());
			} else {
				this.callback = callback;
			}
		}
	}

	@Override
	public final ClientFactory<A> getClientFactory() {
		return this.clientFactory;
	}

	public final boolean isReady() {
		return this.latch.getCount() == 0L;
	}

	void markConsumed() {
		this.consumed = true;
		if (this.resultListener != null)
			this.resultListener.onResultConsumed(this);
	}

	@Override
	public void release() {
		releaseResult();
		// Set after releasing the current result, so a result stored later takes the release
		// branch in storeResult.
		this.released = true;
	}

}
