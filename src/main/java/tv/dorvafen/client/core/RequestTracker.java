/*
 * Tracks at most one outstanding request per instance. track installs a new id and callback and
 * tells any replaced callback that it was superseded. complete or checkTimeout finish the request
 * when the id matches or the timeout has passed. All instances share one static lock, so several
 * trackers can be read as one snapshot, and callbacks run after the lock is released.
 */
package tv.dorvafen.client.core;

import android.os.SystemClock;

import org.json.JSONObject;

public final class RequestTracker {

	private static final TrackerLog LOG = new TrackerLog("RequestTracker");

    public static final Object LOCK = new Object();

    private long timeoutMillis;
    private RequestCallback callback;
    /**
     * -1 means no request is pending, and every check treats it as empty.
     */
    private long requestId;
    private long sentAtMillis;

    public RequestTracker(long timeoutMillis) {
        this.timeoutMillis = timeoutMillis;
        this.requestId = -1;
        this.sentAtMillis = 0;
    }

    private void clearRequest() {
        this.requestId = -1;
        this.callback = null;
        this.sentAtMillis = 0;
    }

    public void track(long requestId, RequestCallback callback) {
        RequestCallback superseded = null;
        long supersedeId = 0;

        synchronized (RequestTracker.LOCK) {
            // The old callback is captured under the lock but called outside it, so a callback can
            // call back into a tracker without the lock held.
            superseded = this.callback;
            supersedeId = this.requestId;
            this.requestId = requestId;
            this.callback = callback;
            this.sentAtMillis = SystemClock.elapsedRealtime();
        }

        // if we superseded an existing request, notify the callback
        if (superseded != null) {
            superseded.onSuperseded(supersedeId);
        }
    }

    public boolean complete(long requestId, int errorCode, JSONObject data) {
    	boolean completed;
        RequestCallback completedWith = null;

        synchronized (RequestTracker.LOCK) {
            // A stale or unknown id returns false and leaves the pending request in place.
            if (this.requestId == -1 || this.requestId != requestId) {
                completed = false;
            }
            else {
            	completed = true;
            	LOG.log("request %d completed", Long.valueOf(this.requestId));
            	completedWith = this.callback;
                clearRequest();
            }
        }

        // if we completed an RPC, invoke the callback
        if (completedWith != null) {
            // This receives the caller's id, which equals the one just cleared.
            completedWith.onComplete(requestId, errorCode, data);
        }

        return completed;
    }

    /**
     * Completes with a null response, as on failure.
     */
    public boolean completeWithoutBody(long requestId, int errorCode) {
        return this.complete(requestId, errorCode, null);
    }

    public void clear() {
        synchronized (RequestTracker.LOCK) {
            // Clears silently: unlike track, no callback is told.
            if (this.requestId != -1) {
            	clearRequest();
            }
        }
    }

    public boolean checkTimeout(long nowMillis, int errorCode) {
    	boolean completed;
    	long expiredRequestId = 0;
        RequestCallback timedOut = null;

        synchronized (RequestTracker.LOCK) {
            // Example: with a timeout of 5000 and a request sent at 1000, a now of 5999 is still
            // pending, and at 6000 the request expires.
            if (this.requestId == -1 || (nowMillis - this.sentAtMillis) < this.timeoutMillis) {
            	completed = false;
            }
            else {
            	completed = true;
            	LOG.log("request %d timed out", Long.valueOf(this.requestId));
            	expiredRequestId = this.requestId;
                timedOut = this.callback;
            	clearRequest();
            }
        }

        // if we timed an RPC, invoke the callback
        if (timedOut != null) {
            // A timed-out request is reported through onComplete with a null response, not through
            // a separate method.
            timedOut.onComplete(expiredRequestId, errorCode, null);
        }

        return completed;
    }

    /**
     * Returns whether the given request ID is the ID of the currently pending
     * request.
     * 
     * @param requestId
     *            the request ID
     */
    public boolean isPendingId(long requestId) {
        synchronized (RequestTracker.LOCK) {
            return this.requestId != -1 && this.requestId == requestId;
        }
    }

    public boolean hasPending() {
        synchronized (RequestTracker.LOCK) {
            return this.requestId != -1;
        }
    }

}
