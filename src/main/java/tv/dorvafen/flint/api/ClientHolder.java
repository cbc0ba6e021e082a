/*
 * Immutable wrapper that holds one ClientFactory of any client type and returns it unchanged.
 */
package tv.dorvafen.flint.api;

public final class ClientHolder {
	private final ClientFactory<?> clientFactory;

	public ClientHolder(ClientFactory<?> clientFactory) {
		this.clientFactory = clientFactory;
	}
	
	public ClientFactory<?> getClientFactory() {
		return clientFactory;
	}

}
