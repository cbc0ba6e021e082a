/*
 * Ties each pending result to Flint.CLIENT_FACTORY. finishWithError(2001) stores
 * createFailedResult(new Status(2001)), whose type each subclass chooses.
 */
package tv.dorvafen.flint;

import tv.dorvafen.client.core.FlintServiceClient;
import tv.dorvafen.flint.api.AbstractPendingResult;

abstract class PendingResultBase<R extends Result> extends AbstractPendingResult<R, FlintServiceClient> implements PendingResult<R> {
	public PendingResultBase() {
		super(Flint.CLIENT_FACTORY);
	}

	public void finishWithError(int errorCode) {
		storeResult(createFailedResult(new Status(errorCode)));
	}
}
