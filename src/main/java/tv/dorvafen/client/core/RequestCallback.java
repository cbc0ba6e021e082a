package tv.dorvafen.client.core;

import org.json.JSONObject;

/**
 * A callback that will always be called upon completion of a request. The
 * request might be completed by success or failure, be timed out, or be
 * superseded by another request.
 */
public interface RequestCallback {

    /**
     * This method is called by a request tracker when a request is completed,
     * either with a success response, a failure response, or due to a timeout.
     * 
     * @param requestId
     *            the request id
     * @param error
     *            the error type (only applies to failures)
     * @param response
     *            the response data; null if there was a failure
     */
    public void onComplete(long requestId, int error, JSONObject response);

    /**
     * This method is called by a request tracker when a request is superseded by
     * another request.
     * 
     * @param requestId
     *            the request id
     */
    public void onSuperseded(long requestId);
}
