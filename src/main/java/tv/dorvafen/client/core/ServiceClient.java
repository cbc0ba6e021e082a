package tv.dorvafen.client.core;

import android.os.Bundle;

/**
 * A client of the in-process service session.
 */
public interface ServiceClient {
    Bundle getBundle();

    boolean isConnectRequested();
}
