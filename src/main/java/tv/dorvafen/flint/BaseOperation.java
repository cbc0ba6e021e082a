/*
 * Base for client operations. Each instance owns a RequestCallback bound to itself, makes a
 * FailedResult when asked for a failed result, and makes an ErrorResult for request errors.
 */
package tv.dorvafen.flint;

import tv.dorvafen.client.core.RequestCallback;

abstract class BaseOperation extends PendingResultBase {
    
	RequestCallback callback = new ClientOperationCallback(this);

    @Override
    protected Result createFailedResult(Status status) {
        return this.createResult(status);
    }

    protected FlintResult createResult(Status status) {
        return new FailedResult(this, status);
    }

    public FlintResult createErrorResult(Status status) {
        return new ErrorResult(this, status);
    }
    
}
