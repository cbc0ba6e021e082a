/*
 * Runs one settings command off the UI thread. execute passes strings to doInBackground, which
 * hands them to writeSettings, and the boolean outcome comes back on the UI thread through
 * onPostExecute to handleResult. Only the first string is sent. It goes to the host and port of
 * the owning activity's castDevice, over a CastClient that the same call creates and disconnects.
 */
package tv.dorvafen.client.activity;

import android.os.AsyncTask;
import android.util.Log;

import tv.dorvafen.client.client.CastClient;

/**
 * Sends one settings string to activity.castDevice over CastClient. The result is false when the
 * connection fails or an exception is thrown.
 */
public class CastCommandTask extends AsyncTask<String, Void, Boolean> {

    /**
     * Owning screen; its castDevice is read on the worker thread for the address and port.
     */
    final ChangeCastInfoActivity activity;

    public CastCommandTask(ChangeCastInfoActivity activity) {
        this.activity = activity;
    }

    protected Boolean writeSettings(String... settings) {
        // input writeSettings
        Log.d("ChangeCastInfo", settings[0]);

        // Each call builds its own client, and both exit paths below disconnect it.
        CastClient mCastClient = new CastClient(
                activity.getApplicationContext());
        boolean connected;
        try {
            Log.d("ChangeCastInfo",
                    "--..--mCastInfo.getIpAddress().getHostAddress():"
                            + activity.castDevice.getIpAddress()
                                    .getHostAddress() + "--..--");

            Log.d("ChangeCastInfo", "--..--mCastInfo.getPort():"
                    + activity.castDevice.getPort() + "--..--");

            // If the connection fails, nothing is sent and the result is false.
            connected = mCastClient.connectTo(activity.castDevice.getIpAddress()
                    .getHostAddress(), activity.castDevice.getPort());
            if (connected) {

                Log.d("ChangeCastInfo", "--..--" + "ready to writeSetting"
                        + settings[0] + "--..--");
                mCastClient.sendText(settings[0]);
            }
        } catch (Exception e) {
            e.printStackTrace();
            mCastClient.disconnect();
            return false;
        }
        // Reached after a normal run; the result is false when connectTo refused, and in that case
        // sendText was skipped.
        mCastClient.disconnect();
        return connected;
    }

    protected void handleResult(Boolean result) {
        if (result) {
            super.onPostExecute(result);
        }
    }

    @Override
    protected Boolean doInBackground(String... params) {
        return writeSettings(params);
    }

    @Override
    protected void onPostExecute(Boolean result) {
        handleResult(result);
    }
}
