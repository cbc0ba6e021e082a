package tv.dorvafen.client.core;

/**
 * A request waiting on the client's connection; disconnect resets it.
 */
public interface PendingRequest {
    void reset();
}
