package tv.dorvafen.client.common.api;

import android.os.DeadObjectException;

import tv.dorvafen.client.common.Releasable;
import tv.dorvafen.flint.api.ApiClient;
import tv.dorvafen.flint.api.ClientFactory;

/**
 * An operation that FlintClientImpl runs on the client its factory builds.
 */
public interface ClientOperation<A extends ApiClient> extends Releasable {
    void setResultListener(ResultListener listener);

    void runWithClient(A client) throws DeadObjectException;

    ClientFactory<A> getClientFactory();
}
