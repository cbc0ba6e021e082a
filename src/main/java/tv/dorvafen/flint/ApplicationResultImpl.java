/*
 * ApplicationResult that holds the Status it was created with and the pending result that made it.
 */
package tv.dorvafen.flint;

class ApplicationResultImpl implements ApplicationResult {
	/**
	 * Set by ApplicationResultBase.createResult to the pending result that produced this value.
	 */
	final ApplicationResultBase owner;
    private final Status status;

    ApplicationResultImpl(ApplicationResultBase owner, Status status) {
        this.owner = owner;
        this.status = status;
    }

    @Override
    public String getSessionId() {
        return null;
    }

    @Override
    public Status getStatus() {
        return status;
    }

    @Override
    public ApplicationMetadata getApplicationMetadata() {
        return null;
    }

    @Override
    public boolean isActive() {
        return false;
    }
}
