/*
 * Contract for a client that connects, disconnects, reports connection state and exposes its
 * Looper.
 */
package tv.dorvafen.flint.api;

import android.os.Looper;

public interface ApiClient {

	void connect();

	void disconnect();

	boolean isConnected();

	Looper getLooper();


}
