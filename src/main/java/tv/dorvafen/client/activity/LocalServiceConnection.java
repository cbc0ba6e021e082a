/*
 * Connects LocalListActivity to its bound service. On connect it stores the binder on the activity
 * as a PlayFileBinder and, if the activity flagged an IP change, restarts the binder's HTTP
 * servers once. On disconnect it clears the binder.
 */
package tv.dorvafen.client.activity;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

import tv.dorvafen.client.service.PlayFileBinder;

class LocalServiceConnection implements ServiceConnection {
    
    final LocalListActivity activity;

    LocalServiceConnection(LocalListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
        // The cast expects the bound service to return a PlayFileBinder; any other binder type
        // throws ClassCastException.
        activity.playFileBinder = (PlayFileBinder)binder;
        if (activity.ipChanged) {
            // The flag is cleared before the restart, so a later reconnect does not restart the
            // servers again.
            activity.ipChanged = false;
            if (null != activity.playFileBinder) {
                Log.d("LocalListActivity", "----ip changed, restart http servers 2");
                activity.playFileBinder.getHttpServer().restartServers(null);
            }
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        activity.playFileBinder = null;
    }
}
