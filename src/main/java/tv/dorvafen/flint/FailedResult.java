/*
 * A Result that holds a given Status, built by BaseOperation.createResult whenever the operation
 * is asked for a failed result.
 */
package tv.dorvafen.flint;

class FailedResult implements FlintResult {
    
	final BaseOperation operation;
    private final Status status;

    FailedResult(BaseOperation operation, Status status) {
        this.operation = operation;
        this.status = status;
    }

    @Override
    public Status getStatus() {
        return this.status;
    }
    
}
