package tv.dorvafen.client.common.api;

import tv.dorvafen.flint.api.AbstractPendingResult;

/**
 * Told when a pending result has been consumed.
 */
public interface ResultListener {
    void onResultConsumed(AbstractPendingResult result);
}
