/*
 * Bound service that keeps a FileServer running for its lifetime. onCreate creates and starts the
 * server, onBind returns a binder that exposes it, and onDestroy stops, closes and clears the
 * server's HTTP server list before interrupting the server.
 */
package tv.dorvafen.client.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import org.cybergarage.http.HTTPServerList;

import tv.dorvafen.settings.utils.FileServer;

public class PlayFileService extends Service {
    FileServer mServer = null;
    private final PlayFileBinder mBinder = new PlayFileBinder(this);

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }
	
	@Override
	public void onCreate() {
		super.onCreate();
		mServer = new FileServer();
        Log.d("PlayFileService", "----PlayFileService onCreate(), start http servers");
		mServer.start();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
        Log.d("PlayFileService", "----PlayFileService onDestroy(), stop http servers");
		HTTPServerList httpservers = mServer.getHttpServers();
		httpservers.stop();
		httpservers.close();
		httpservers.clear();
		mServer.interrupt();
	}
}
