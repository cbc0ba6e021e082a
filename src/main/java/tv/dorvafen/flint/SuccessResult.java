/*
 * A Result that pairs a Status with the JSON data of a completed request. It is built for every
 * reply, so its status is not always a success.
 */
package tv.dorvafen.flint;

import org.json.JSONObject;

final class SuccessResult implements FlintResult {
    
	private final JSONObject data;
    private final Status status;

    SuccessResult(Status status, JSONObject data) {
        this.status = status;
        this.data   = data;
    }

    @Override
    public Status getStatus() {
        return this.status;
    }
    
}
