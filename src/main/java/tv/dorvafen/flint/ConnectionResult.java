/*
 * Immutable holder of one int code; toString renders code 7 as ConnectionResult{errorCode=7}.
 */
package tv.dorvafen.flint;

/**
 * Why a connection failed: an error code.
 */
public final class ConnectionResult {
    private final int errorCode;

    public ConnectionResult(int errorCode) {
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }

    @Override
    public String toString() {
        return "ConnectionResult{errorCode=" + errorCode + "}";
    }
}
