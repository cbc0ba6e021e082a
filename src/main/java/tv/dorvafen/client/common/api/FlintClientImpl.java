/*
 * Joins the clients of several APIs behind one FlintClient. connect has each API's factory build a
 * client the first time, keyed by that factory, and connects every client. One shared callback
 * object receives all their connection events, clears the connecting flag and hands each event to
 * the builder's callbacks. Operations reach their client through the same factory key, so
 * getClient gives null before the first connect.
 */
package tv.dorvafen.client.common.api;

import android.content.Context;
import android.os.Bundle;
import android.os.DeadObjectException;
import android.os.Looper;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import tv.dorvafen.flint.ApiOptions;
import tv.dorvafen.flint.ConnectionCallbacks;
import tv.dorvafen.flint.ConnectionResult;
import tv.dorvafen.flint.FlintClient;
import tv.dorvafen.flint.Result;
import tv.dorvafen.flint.api.AbstractPendingResult;
import tv.dorvafen.flint.api.ApiClient;
import tv.dorvafen.flint.api.ClientFactory;
import tv.dorvafen.flint.api.ClientHolder;

/**
 * The FlintClient that FlintClientBuilder builds: on connect it has each API's factory build its
 * client (all in this process) and connects it; operations run on the client of their factory.
 */
public class FlintClientImpl implements FlintClient {
    private final Context context;
    private final Looper looper;
    private final Map<ClientHolder, ApiOptions> apis;
    private final Set<ConnectionCallbacks> callbacks;
    /**
     * One client per factory; the map is never emptied, so a connect after disconnect reconnects
     * the same clients.
     */
    private final Map<ClientFactory<?>, ApiClient> clients = new HashMap<ClientFactory<?>, ApiClient>();
    /**
     * Cleared by disconnect and by the first onConnected or onConnectionFailed from any client,
     * even while other clients are still pending.
     */
    private boolean connecting;

    /** Hands each connection event on to every callback the builder was given. */
    private final ConnectionCallbacks allCallbacks = new ConnectionCallbacks() {
        @Override
        public void onConnectionFailed(ConnectionResult result) {
            connecting = false;
            for (ConnectionCallbacks callback : callbacks) {
                callback.onConnectionFailed(result);
            }
        }

        // Unlike the other two events, a suspension leaves connecting unchanged.
        @Override
        public void onConnectionSuspended(int cause) {
            for (ConnectionCallbacks callback : callbacks) {
                callback.onConnectionSuspended(cause);
            }
        }

        @Override
        public void onConnected(Bundle hint) {
            connecting = false;
            // With several clients, each one's onConnected reaches every callback, so a callback
            // may hear it once per client.
            for (ConnectionCallbacks callback : callbacks) {
                callback.onConnected(hint);
            }
        }
    };

    public FlintClientImpl(Context context, Looper looper, Map<ClientHolder, ApiOptions> apis,
            Set<ConnectionCallbacks> callbacks) {
        this.context = context;
        this.looper = looper;
        this.apis = apis;
        // A LinkedHashSet keeps the builder's order, tells a callback given twice only once, and
        // ignores later changes to the caller's set.
        this.callbacks = new LinkedHashSet<ConnectionCallbacks>(callbacks);
    }

    @Override
    public synchronized void connect() {
        connecting = true;
        for (Map.Entry<ClientHolder, ApiOptions> api : apis.entrySet()) {
            ClientFactory<?> factory = api.getKey().getClientFactory();
            ApiClient client = clients.get(factory);
            // Built only when the factory has none yet; holders that share a factory share one
            // client.
            if (client == null) {
                client = factory.createClient(context, looper, api.getValue(), allCallbacks);
                clients.put(factory, client);
            }
            client.connect();
        }
    }

    @Override
    public synchronized void disconnect() {
        connecting = false;
        for (ApiClient client : clients.values()) {
            client.disconnect();
        }
    }

    @Override
    public synchronized boolean isConnected() {
        // No clients yet counts as not connected; otherwise every client must be connected.
        if (clients.isEmpty()) {
            return false;
        }
        for (ApiClient client : clients.values()) {
            if (!client.isConnected()) {
                return false;
            }
        }
        return true;
    }

    @Override
    public synchronized boolean isConnecting() {
        return connecting;
    }

    @Override
    @SuppressWarnings("unchecked")
    public synchronized <C extends ApiClient> C getClient(ClientFactory<C> factory) {
        // The cast holds because each value was built by the factory that is its key; a factory
        // not among the APIs gives null.
        return (C) clients.get(factory);
    }

    /** Runs the operation now on its factory's client; a dead client fails the operation itself. */
    @Override
    public <A extends ApiClient, T extends AbstractPendingResult<? extends Result, A>> T execute(T operation) {
        try {
            // getClient takes the lock; the operation itself runs outside it.
            operation.runWithClient(getClient(operation.getClientFactory()));
        } catch (DeadObjectException e) {
            // runWithClient has already stored the failed result
        }
        return operation;
    }
}
