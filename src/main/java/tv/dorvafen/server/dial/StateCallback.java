package tv.dorvafen.server.dial;

/**
 * What StatusFetcher calls once a status fetch ends: true when the status was read whole.
 */
abstract class StateCallback {
    final CastSession owner;

    StateCallback(CastSession owner) {
        this.owner = owner;
    }

    abstract void onCheckResult(boolean result);
}
