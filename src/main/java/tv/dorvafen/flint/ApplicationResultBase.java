/*
 * Pending result base whose results, including failures, are ApplicationResultImpl objects.
 */
package tv.dorvafen.flint;

abstract class ApplicationResultBase extends PendingResultBase {

    /**
     * Failures reach here through createFailedResult, which ties the status to this owner.
     */
    protected ApplicationResult createResult(Status status) {
        return new ApplicationResultImpl(this, status);
    }

    @Override
    protected Result createFailedResult(Status result) {
        return createResult(result);
    }
}
