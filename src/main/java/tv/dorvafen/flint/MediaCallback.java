package tv.dorvafen.flint;

/**
 * Callback carried by a MediaInfo.
 */
public interface MediaCallback {
}
