package tv.dorvafen.flint;

/**
 * class: Result.java
 * 
 * Class Result is sent along with a {@link ResultCallback} when a {@link PendingResult
 * PendingResult} is ready.
 * 
 */
public interface Result {

	/**
	 * Retrieves the Status from the Result.
	 * 
	 * @return the Status from the operation.
	 */
	public Status getStatus();

}
