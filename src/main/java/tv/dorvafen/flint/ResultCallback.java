package tv.dorvafen.flint;

/**
 * class: ResultCallback.java
 * 
 * Callback that receives the {@link Result} of a {@link PendingResult PendingResult}.
 * 
 */
public interface ResultCallback<R extends Result> {

	/**
	 * This method is received when the corresponding {@link Result Result} is
	 * ready.
	 * 
	 * @param result
	 *            associated result delivered by Flint
	 */
	public void onResult(R result);

}
