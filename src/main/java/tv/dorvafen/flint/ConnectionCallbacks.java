/*
 * Connection lifecycle events, collected by FlintClientBuilder and passed to the client.
 */
package tv.dorvafen.flint;

import android.os.Bundle;

public interface ConnectionCallbacks {

	void onConnectionFailed(ConnectionResult result);
	
	void onConnectionSuspended(int cause);

	void onConnected(Bundle hint);
}
