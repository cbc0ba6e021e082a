package tv.dorvafen.flint;

import android.os.Bundle;

/**
 * Receives connection outcomes: a result on failure, an int on suspension and a Bundle hint on
 * success.
 */
public interface ConnectionCallbacks {

	public abstract void onConnectionFailed2(ConnectionResult result);
	
	public abstract void onConnectionSuspended2(int i2);

	public abstract void onConnected2(Bundle hint);
}
