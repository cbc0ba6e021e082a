package tv.dorvafen.client.common;

/**
 * Something that holds resources until it is released.
 */
public interface Releasable {
    void release();
}
