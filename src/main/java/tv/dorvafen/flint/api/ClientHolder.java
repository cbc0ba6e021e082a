package tv.dorvafen.flint.api;

/**
 * Holds one client factory, fixed at construction; its type argument is left unbound.
 */
public final class ClientHolder {
	private final ClientFactory<?> client;

	public ClientHolder(ClientFactory<?> client) {
		this.client = client;
	}
	
	public ClientFactory<?> getClient() {
		return client;
	}

}
