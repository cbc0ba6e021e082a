/*
 * Common base of the mDNS scanners: holds the listener list, a handler on the main looper through
 * which notices are delivered, and a connectivity receiver. startScan registers that receiver only
 * on its first call and posts a ScanTask to the main handler on every call; stopScan unregisters
 * the receiver and then leaves the subclass's own cleanup to onStopScan.
 */
package tv.dorvafen.server.dial.mdns;

import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import tv.dorvafen.client.core.TrackerLog;

/**
 * Base of a device scan: keeps the listeners, tells them of changes on the main thread, and
 * restarts the scan when the network comes back (ConnectivityReceiver).
 */
public abstract class MdnsScanner {
    static final TrackerLog log = new TrackerLog("MdnsScanner");
    final Context context;
    final ConnectivityManager connectivityManager;
    final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Copy-on-write, so notices iterating on the main thread see a fixed snapshot even while
     * addListener runs on another thread.
     */
    final List<MdnsListener> listeners = new CopyOnWriteArrayList<MdnsListener>();
    boolean errorState;
    boolean needsRecovery;
    private ConnectivityReceiver connectivityReceiver;

    MdnsScanner(Context context) {
        this.context = context;
        this.connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    public void addListener(MdnsListener listener) {
        listeners.add(listener);
    }

    public synchronized void startScan() {
        // The null check keeps repeated startScan calls to one registration, and stopScan's check
        // keeps unregisterReceiver from being called for a receiver that is not registered.
        if (connectivityReceiver == null) {
            connectivityReceiver = new ConnectivityReceiver(this);
            context.registerReceiver(connectivityReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }
        handler.post(new ScanTask(this));
    }

    public synchronized void stopScan() {
        if (connectivityReceiver != null) {
            context.unregisterReceiver(connectivityReceiver);
            connectivityReceiver = null;
        }
        onStopScan();
    }

    void clearErrorState() {
        errorState = false;
    }

    abstract void scan();

    abstract void onStopScan();

    abstract void resetConnection();
}
