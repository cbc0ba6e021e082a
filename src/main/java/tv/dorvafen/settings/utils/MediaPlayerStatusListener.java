/*
 * Copies the remote media player's status into the helper on each update. The player state and
 * idle reason go into mState and mIdleReason, and mIsMediaActive is derived from the state. Every
 * DeviceListener is then notified with both values while the mListeners lock is held.
 */
package tv.dorvafen.settings.utils;

import android.util.Log;

import tv.dorvafen.flint.OnStatusUpdatedListener;

class MediaPlayerStatusListener
        implements OnStatusUpdatedListener
{
    final FlingHelper helper;

    MediaPlayerStatusListener(FlingHelper helper)
    {
        super();
        this.helper = helper;
    }

    @Override
    public void onStatusUpdated()
    {
        // getMediaStatus is called once for the state and again for the idle reason, so the two
        // values come from two separate reads.
        this.helper.mState = this.helper.mRemoteMediaPlayer.getMediaStatus().getPlayerState();
        Log.d("FlingHelper", "RemoteMediaPlayer::onStatusUpdated() is reached::mState is " + this.helper.mState);
        this.helper.mIdleReason = this.helper.mRemoteMediaPlayer.getMediaStatus().getIdleReason();
        Log.d("FlingHelper", "RemoteMediaPlayer::onStatusUpdated() is reached::mIdleReason is " + this.helper.mIdleReason);
        // Only states 2, 3 and 4 count as active media. Any other value, for example 1, sets
        // mIsMediaActive to false.
        if ((this.helper.mState == 2) || (this.helper.mState == 3) || (this.helper.mState == 4)) {
            this.helper.mIsMediaActive = true;
        } else {
            this.helper.mIsMediaActive = false;
        }
        synchronized (this.helper.mListeners)
        {
            for (DeviceListener listener : this.helper.mListeners) {
                listener.onMediaStatusChanged(this.helper.mState, this.helper.mIdleReason);
            }
        }
    }
}
