package tv.dorvafen.client.core;

@SuppressWarnings("javadoc")
public class Preconditions {

    /**
     * Ensures that an object reference passed as a parameter to the calling
     * method is not null.
     * 
     * @param reference
     *            an object reference
     * @return the non-null reference that was validated
     * @throws NullPointerException
     *             if {@code reference} is null
     */
    public static <T> T checkNotNull(T reference) {
        if (reference == null) {
            // The message is fixed; checkNotNullWithMessage can name the argument instead.
            throw new NullPointerException("null reference");
        }
        return reference;
    }

    /**
     * Assert that a boolean expression in an instance is true, and if not
     * throw.
     * 
     * @param expression
     *            the expression to check
     * @param errorMessage
     *            the value to print in an exception message
     * @throws IllegalStateException
     */
	public static void checkState(boolean expression, Object errorMessage) {
		if (!expression) {
			// String.valueOf turns a null message into "null" instead of throwing.
			throw new IllegalStateException(String.valueOf(errorMessage));
		}
	}

    /**
     * Assert that a boolean expression in an instance is true, and if not throw
     * with a generic message.
     * 
     * @param expression
     *            the expression to check
     */
    public static void checkStateBare(boolean expression) {
        if (!expression) {
            // There is no message, so only the stack trace shows which check failed.
            throw new IllegalStateException();
        }
    }

    /**
     * Ensures that an object reference passed as a parameter to the calling
     * method is not null.
     * 
     * @param reference
     *            an object reference
     * @param errorMessage
     *            the exception message to use if the check fails
     * @return the non-null reference that was validated
     * @throws NullPointerException
     *             if {@code reference} is null
     */
	public static <T> T checkNotNullWithMessage(T reference, Object errorMessage) {
		if (reference == null) {
			// A null message becomes "null" here too.
			throw new NullPointerException(String.valueOf(errorMessage));
		}
		return reference;
	}

}
