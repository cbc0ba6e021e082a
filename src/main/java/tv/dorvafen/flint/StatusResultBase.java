/*
 * For Status results, a failure result is the failing Status itself.
 */
package tv.dorvafen.flint;

abstract class StatusResultBase extends PendingResultBase {
	@Override
	protected Result createFailedResult(Status status) {
		return passThrough(status);
	}

	protected Status passThrough(Status status) {
		return status;
	}
}
