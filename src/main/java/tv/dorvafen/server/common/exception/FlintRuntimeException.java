package tv.dorvafen.server.common.exception;

import android.os.Parcel;

/**
 * Thrown when a parcelled record cannot be read back whole.
 */
public class FlintRuntimeException extends RuntimeException {
    public FlintRuntimeException(String message, Parcel parcel) {
        super(message + " Parcel: pos=" + parcel.dataPosition() + " size=" + parcel.dataSize());
    }
}
