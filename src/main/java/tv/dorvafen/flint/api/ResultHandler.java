/*
 * Android Handler that delivers pending-result messages on its looper, which is the main looper by
 * default. What 1 carries a (callback, result) pair and calls the callback's onResult on the
 * looper's thread. What 2 carries an AbstractPendingResult and completes it with a failed result
 * of status CANCELED. cancelTimeout removes queued what-2 messages, which stops that completion.
 */
package tv.dorvafen.flint.api;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Pair;

import tv.dorvafen.flint.Result;
import tv.dorvafen.flint.ResultCallback;
import tv.dorvafen.flint.Status;

public class ResultHandler<R extends Result> extends Handler {

	public ResultHandler() {
		this(Looper.getMainLooper());
	}

	public ResultHandler(Looper looper) {
		super(looper);
	}

	public void sendResult(ResultCallback<R> listener, R result) {
		sendMessage(obtainMessage(1, new Pair(listener, result)));
	}

	protected void dispatchResult(ResultCallback<R> listener, R result) {
		listener.onResult(result);
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			Pair pair = (Pair) msg.obj;
			dispatchResult((ResultCallback) pair.first, (R) pair.second);
			break;
		case 2:
			// the pending result timed out: complete it with a failed result
			AbstractPendingResult pendingResult = (AbstractPendingResult) msg.obj;

			pendingResult.storeResult(pendingResult
					.createFailedResult(Status.CANCELED));

			break;
		default:
			ApiLog.LOGGER.warn("Don't know how to handle this message.");
		}
	}

	public void cancelTimeout() {
		removeMessages(2);
	}
}
