/*
 * execute returns the pending result's own type; getClient fetches the API client tied to a
 * factory; connect and disconnect drive the state that isConnected and isConnecting report.
 */
package tv.dorvafen.flint;

import tv.dorvafen.flint.api.AbstractPendingResult;
import tv.dorvafen.flint.api.ApiClient;
import tv.dorvafen.flint.api.ClientFactory;

public interface FlintClient {

    <A extends ApiClient, T extends AbstractPendingResult<? extends Result, A>> T execute(T pendingResult);

    <C extends ApiClient> C getClient(ClientFactory<C> clientFactory);

    void connect();

    void disconnect();

    boolean isConnected();

    boolean isConnecting();
}
