package tv.dorvafen.flint;

/**
 * A session with the receiver app, as FlintManager reports it.
 */
public class Session {
}
