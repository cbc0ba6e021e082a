/*
 * Background task that sends one text, its first parameter, to the cast device held by the setup
 * activity, then reports the outcome to the activity's handler. The worker thread connects a
 * CastClient to the device's host address and port, sends the text and disconnects on every path.
 * The UI thread then posts message 0 on success or 2 on failure, each after one second.
 */
package tv.dorvafen.client.activity;

import android.os.AsyncTask;
import android.util.Log;

import tv.dorvafen.client.client.CastClient;

public class SetupWifiConnectTask extends AsyncTask<String, Void, Boolean> {
	
	final SetupWifiConnectActivity activity;

	public SetupWifiConnectTask(SetupWifiConnectActivity activity){
		this.activity = activity;
	}
	
	@Override
    protected Boolean doInBackground(String... params) {
        return sendSettings(params);
    }

    protected Boolean sendSettings(String... params){
    	// params must hold at least one element; params[0] is both logged and sent.
    	Log.d("SetupWifiConnect", "message:" + params[0]);
        CastClient mCastClient = new CastClient(activity.getApplicationContext());
        Log.d("SetupWifiConnect", activity.castDevice.getIpAddress().getHostAddress() + "::port" + activity.castDevice.getPort());
        // A failed connection or an exception from sendText gives FALSE.
        boolean connected = mCastClient.connectTo(activity.castDevice.getIpAddress().getHostAddress(), activity.castDevice.getPort());
        if (connected) {
            try {
                Log.d("SetupWifiConnect", "--..--ready to writeSetting" + params[0] + "--..--");
                mCastClient.sendText(params[0]);
            } catch (Exception e) {
                e.printStackTrace();
                mCastClient.disconnect();
                return Boolean.FALSE;
            }
        }
        mCastClient.disconnect();
        // When the connection failed, nothing was sent and connected is false, so FALSE is
        // returned after the disconnect.
        return Boolean.valueOf(connected);
    }

    @Override
    protected void onPostExecute(Boolean result) {
    	super.onPostExecute(result);
        onTaskResult(result);
    }

    protected void onTaskResult(Boolean result){
    	Log.d("SetupWifiConnect", "result:" + result);
        // In SetupWifiHandler, message 0 starts joining the configured wifi and message 2 handles
        // a failed setup; the one-second delay postpones either step.
        if (result) {
        	activity.mHandler.sendEmptyMessageDelayed(0, 1000);
        } else {
        	activity.mHandler.sendEmptyMessageDelayed(2, 1000);
        }
    }
}
