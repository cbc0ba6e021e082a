/*
 * MediaRouter callback that turns each newly added route into message 9 on the setup activity's
 * handler, carrying the friendly name of the FlintDevice read from the route extras.
 * SetupWifiHandler then compares that name with displayName.
 */
package tv.dorvafen.client.activity;

import android.os.Message;
import android.util.Log;

import androidx.mediarouter.media.MediaRouter;

import tv.dorvafen.flint.FlintDevice;

class SetupWifiRouteCallback extends MediaRouter.Callback {

    final SetupWifiConnectActivity activity;
    
    SetupWifiRouteCallback(SetupWifiConnectActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onRouteAdded(MediaRouter router, MediaRouter.RouteInfo route){
        FlintDevice flintDevice = FlintDevice.fromBundle(route.getExtras());
        Log.d("SetupWifiConnect", "flintDevice:" + flintDevice.getFriendlyName());
        Message msg = new Message();
        msg.what = 9;
        msg.obj = flintDevice.getFriendlyName();
        activity.mHandler.sendMessage(msg);
    }
}
