package tv.dorvafen.flint;

/**
 * A media channel of the receiver app (FlintManager hands it to setMuted).
 */
public class Channel {
}
