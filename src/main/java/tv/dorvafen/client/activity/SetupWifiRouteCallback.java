package tv.dorvafen.client.activity;

import android.os.Message;
import android.support.v7.c.B;
import android.support.v7.c.r;
import android.support.v7.c.t;
import android.util.Log;

import tv.dorvafen.flint.FlintDevice;

class SetupWifiRouteCallback extends t {

    final SetupWifiConnectActivity activity;
    
    SetupWifiRouteCallback(SetupWifiConnectActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void a(r router, B route){
        FlintDevice flintDevice = FlintDevice.fromBundle(route.getExtras());
        Log.d("SetupWifiConnect", "flintDevice:" + flintDevice.getFriendlyName());
        Message msg = new Message();
        msg.what = 9;
        msg.obj = flintDevice.getFriendlyName();
        activity.mHandler.sendMessage(msg);
    }
}
