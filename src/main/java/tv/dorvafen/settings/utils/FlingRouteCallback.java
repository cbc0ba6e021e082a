/*
 * Forwards MediaRouter route events to a FlingHelper. Each callback rebuilds a FlintDevice from
 * the route's extras bundle and logs its friendly name and host address. If the helper's handler
 * is set, the callback posts a Message carrying that device, with a different what code per event.
 * It then passes the route or device to the matching helper method. Unselection also tells every
 * registered DeviceListener before disconnecting.
 */
package tv.dorvafen.settings.utils;

import android.os.Message;
import androidx.mediarouter.media.MediaRouter;
import android.util.Log;

import tv.dorvafen.flint.FlintDevice;

class FlingRouteCallback extends MediaRouter.Callback {
    /**
     * Shared helper whose mHandler, mListeners and methods every callback reads directly; it is
     * set once in the constructor.
     */
    final FlingHelper helper;

    FlingRouteCallback(FlingHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onRouteAdded(MediaRouter router, MediaRouter.RouteInfo route) {
        FlintDevice device = FlintDevice.fromBundle(route.getExtras());
        StringBuilder sb = new StringBuilder();
        sb.append("onRouteAdded: ");
        sb.append(device.getFriendlyName());
        sb.append(":");
        sb.append(device.getIpAddress().getHostAddress());
        Log.d("FlingHelper", sb.toString());
        // Only this callback logs when the handler is missing; the message is dropped but the
        // route still reaches addRoute below.
        if (helper.mHandler != null) {
            Message msg = new Message();
            msg.obj = device;
            msg.what = 512;
            helper.mHandler.sendMessage(msg);
        } else {
            StringBuilder nullHandlerSb = new StringBuilder();
            nullHandlerSb.append("onRouteAdded: but handler is null ");
            nullHandlerSb.append(device.getFriendlyName());
            nullHandlerSb.append(":");
            nullHandlerSb.append(device.getIpAddress().getHostAddress());
            Log.d("FlingHelper", nullHandlerSb.toString());
        }

        helper.addRoute(route);
    }

    @Override
    public void onRouteRemoved(MediaRouter router, MediaRouter.RouteInfo route) {
        FlintDevice device = FlintDevice.fromBundle(route.getExtras());
        StringBuilder sb = new StringBuilder();
        sb.append("onRouteRemoved: ");
        sb.append(device.getFriendlyName());
        sb.append(":");
        sb.append(device.getIpAddress().getHostAddress());
        Log.i("FlingHelper", sb.toString());
        if (helper.mHandler != null) {
            Message msg = new Message();
            msg.obj = device;
            msg.what = 513;
            helper.mHandler.sendMessage(msg);
        }

        // Removal is forwarded whether or not a handler exists, so the helper's route changes do
        // not depend on the message being sent.
        helper.removeRoute(route);
    }

    @Override
    public void onRouteSelected(MediaRouter router, MediaRouter.RouteInfo route) {
        FlintDevice device = FlintDevice.fromBundle(route.getExtras());
        StringBuilder sb = new StringBuilder();
        sb.append("onRouteSelected: ");
        sb.append(device.getFriendlyName());
        sb.append(":");
        sb.append(device.getIpAddress().getHostAddress());
        Log.i("FlingHelper", sb.toString());
        if(helper.mHandler != null) {
            Message msg = new Message();
            msg.obj = device;
            msg.what = 515;
            helper.mHandler.sendMessage(msg);
        }

        // sendMessage only queues the message, so if the handler's looper is this thread,
        // connectDevice runs before the handler sees it.
        helper.connectDevice(device, false);
    }

    @Override
    public void onRouteUnselected(MediaRouter router, MediaRouter.RouteInfo route) {
        FlintDevice device = FlintDevice.fromBundle(route.getExtras());
        StringBuilder sb = new StringBuilder();
        sb.append("onRouteUnselected: ");
        sb.append(device.getFriendlyName());
        sb.append(":");
        sb.append(device.getIpAddress().getHostAddress());
        Log.i("FlingHelper", sb.toString());
        // Holding the mListeners lock keeps the loop's view of the list fixed against code that
        // changes it under the same lock. Listeners hear onDisconnected before the handler message
        // is queued and before disconnect runs.
        synchronized (helper.mListeners) {
            for (DeviceListener listener : helper.mListeners) {
                listener.onDisconnected();
            }
        }

        if (helper.mHandler != null) {
            Message msg = new Message();
            msg.obj = device;
            msg.what = 516;
            helper.mHandler.sendMessage(msg);
        }

        // A failure is only printed, so unselecting never throws back into MediaRouter.
        try {
            this.helper.disconnect();
        } catch (RuntimeException e) {
            e.printStackTrace();
        }

    }
}
