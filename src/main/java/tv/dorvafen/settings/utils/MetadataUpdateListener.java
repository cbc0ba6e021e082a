package tv.dorvafen.settings.utils;

import android.util.Log;

import tv.dorvafen.flint.ReconnectListener;

class MetadataUpdateListener
        implements ReconnectListener
{
    final FlingHelper helper;

    MetadataUpdateListener(FlingHelper helper)
    {
        super();
        this.helper = helper;
    }

    @Override
    public void notifyReconnected() {
        Log.d("FlingHelper", "RemoteMediaPlayer::onMetadataUpdated() is reached");
    }
}
