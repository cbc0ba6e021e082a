/*
 * Holds the process-wide singletons: one client factory, the API holder built from it, and the
 * FlintApi entry object.
 */
package tv.dorvafen.flint;

import tv.dorvafen.client.core.FlintServiceClient;
import tv.dorvafen.flint.api.ClientFactory;
import tv.dorvafen.flint.api.ClientHolder;

public class Flint {
    /**
     * Shared by ClientHolder, PendingResultBase and the getClient calls in FlintApiImpl.
     */
    static final ClientFactory<FlintServiceClient> CLIENT_FACTORY = new FlintClientFactory();
    public static final ClientHolder API = new ClientHolder(CLIENT_FACTORY);
    public static final FlintApi FLINT_API = new FlintApiImpl();
    private static boolean enabled = true;

    public static boolean isEnabled() {
        return enabled;
    }
}
