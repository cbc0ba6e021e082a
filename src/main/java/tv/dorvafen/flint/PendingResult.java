package tv.dorvafen.flint;

/**
 * class: PendingResult.java
 *  
 * The interface represents the pending result of a request.
 *
 */

public interface PendingResult<R extends Result> {

	/**
	 * Sets the callback that receives the result.
	 */
	public void setResultCallback(ResultCallback<R> callback);

}
