/*
 * Listens for metadata updates from the remote media player and only logs each one, without
 * changing any helper state.
 */
package tv.dorvafen.settings.utils;

import android.util.Log;

import tv.dorvafen.flint.OnMetadataUpdatedListener;

class MetadataUpdateListener
        implements OnMetadataUpdatedListener
{
    final FlingHelper helper;

    MetadataUpdateListener(FlingHelper helper)
    {
        super();
        this.helper = helper;
    }

    @Override
    public void onMetadataUpdated() {
        Log.d("FlingHelper", "RemoteMediaPlayer::onMetadataUpdated() is reached");
    }
}
