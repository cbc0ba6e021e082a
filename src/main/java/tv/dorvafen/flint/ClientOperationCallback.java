/*
 * Turns request-layer replies into results stored on a single operation, ignoring the request id.
 */
package tv.dorvafen.flint;

import org.json.JSONObject;

import tv.dorvafen.client.core.RequestCallback;

class ClientOperationCallback implements RequestCallback {
    
	final BaseOperation operation;

    ClientOperationCallback(BaseOperation operation) {
        this.operation = operation;
    }

    @Override
    public void onComplete(long requestId, int status, JSONObject data) {
        // Every reply becomes a SuccessResult whatever its code, so a code above zero gives a
        // stored status whose isSuccess is false.
        this.operation.storeResult(new SuccessResult(new Status(status), data));
    }

    @Override
    public void onSuperseded(long requestId) {
        // A superseded request is stored as an ErrorResult with code 4.
        this.operation.storeResult(this.operation.createErrorResult(new Status(4)));
    }
    
}
