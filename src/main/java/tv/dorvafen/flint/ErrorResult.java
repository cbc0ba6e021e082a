/*
 * A Result that holds a given Status for an operation whose request failed or was superseded, and
 * carries no data.
 */
package tv.dorvafen.flint;

class ErrorResult implements FlintResult {
    
	final BaseOperation operation;
    private final Status status;

    ErrorResult(BaseOperation operation, Status status) {
        this.operation = operation;
        this.status = status;
    }

    @Override
    public Status getStatus() {
        return this.status;
    }
    
}
