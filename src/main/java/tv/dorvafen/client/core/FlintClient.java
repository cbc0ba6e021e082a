/*
 * Base for a client bound to a remote service. connect asks the subclass to create the service
 * with callbacks that lead back here, and connection results and losses are posted as handler
 * messages on the given looper. The state field runs 1 for disconnected, 2 for connecting and 3
 * for connected; isConnected and requireService pass only at 3. disconnect resets each pending
 * request, drops the service references and posts a loss with cause 1.
 */
package tv.dorvafen.client.core;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;
import android.os.RemoteException;

import java.util.ArrayList;

import tv.dorvafen.flint.ConnectionCallbacks;
import tv.dorvafen.flint.api.ApiClient;
import tv.dorvafen.server.session.callback.SessionHolder;

public abstract class FlintClient<T extends IInterface> implements ServiceClient, ApiClient {

    static final TrackerLog LOG = new TrackerLog("FlintClient");

    private final Handler handler;

    /**
     * Guarded by its own monitor in disconnect, where each entry is reset before the list is
     * cleared.
     */
    final ArrayList<PendingRequest> pendingRequests = new ArrayList<PendingRequest>();

    // 1 = disconnected, 2 = connecting, 3 = connected
    volatile int connectionState = 1;

    private boolean connectCalled = false;
    final ConnectionManager connector;
    private final Context mContext;
    private final Looper looper;

    SessionHolder remote;
    T serviceInterface;

    protected abstract SessionHolder createService(ConnectCallbacks callbacks) throws RemoteException;

	protected abstract T createInterface(IBinder service);

    protected abstract String getInterfaceDescriptor();

    /**
     * A null context or looper throws before the connection manager and handler are built; null
     * callbacks throw after they are built.
     */
    protected FlintClient(Context context, Looper looper, ConnectionCallbacks connectionCallbacks, String[] options) {
        this.mContext = Preconditions.checkNotNull(context);
    	this.looper = Preconditions.checkNotNullWithMessage(looper, "Looper must not be null");
        connector = new ConnectionManager(context, looper, this);
        handler = new ClientHandler(this, looper);
        this.setClientOptions(Preconditions.checkNotNull(connectionCallbacks));
    }

    protected final void checkConnected() {
        if (!this.isConnected()) throw new IllegalStateException("Not connected. Call connect() and wait for onConnected() to be called.");
    }

    /**
     * Throws IllegalStateException unless the state is 3, and otherwise returns the interface as
     * it is.
     */
    protected final T requireService() {
        this.checkConnected();
        return this.serviceInterface;
    }                                                                                                                                    

    /**
     * Posts the result to the handler as message 1, bundling the result, binder and options,
     * instead of handling it on the calling thread.
     */
    protected void onConnectionResult(int success, IBinder binder, Bundle options) {
        this.handler.sendMessage(handler.obtainMessage(1, new CallbackMessage(this, success, binder, options)));
    }

    public void setClientOptions(ConnectionCallbacks connectionCallbacks) {
        connector.setCallbacks(connectionCallbacks);
    }

    /**
     * Posts message 3 with the cause; disconnect posts the same message with cause 1.
     */
    public void onConnectionLost(int cause) {
        handler.sendMessage(handler.obtainMessage(3, cause));
    }

	@Override
    public void connect() {
        // A second call while a remote exists does nothing. If createService throws, the state
        // stays at 2 and remote stays null.
        if (this.remote == null) {
            this.connectCalled = true;
            this.connectionState = 2;

            try {
                this.remote = this.createService(new ConnectCallbacks(this));
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

	@Override
    public void disconnect() {
    	this.connectCalled = false;
        synchronized (pendingRequests) {
        	final int size = pendingRequests.size();
            for(int i=0; i<size; ++i) {
                this.pendingRequests.get(i).reset();
            }
            pendingRequests.clear();
        }
        
        // Clearing remote lets a later connect create the service again.
        this.remote = null;
        this.connectionState = 1;
        this.serviceInterface = null;
        handler.sendMessage(handler.obtainMessage(3, 1));
    }

	@Override
    public Bundle getBundle() { return null; }

    public final Context getContext() {
        return this.mContext;
    }

	@Override
    public final Looper getLooper() {
        return this.looper;
    }

	@Override
    public boolean isConnected() {
        return this.connectionState == 3;
    }

    public boolean isConnecting() {
        return this.connectionState == 2;
    }

	@Override
    public boolean isConnectRequested() {
        return this.connectCalled;
    }
}
