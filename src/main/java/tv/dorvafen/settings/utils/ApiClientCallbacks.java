/*
 * Relays Flint client events to the FlingHelper it was built with. On a disconnect it first tells
 * every registered DeviceListener, holding the helper's mListeners list as the lock, and then
 * tears the helper down. Status and volume changes change no state. They only log the current
 * value, which they read from Flint.FLINT_API through the helper's mApiClient.
 */
package tv.dorvafen.settings.utils;

import android.os.RemoteException;
import android.util.Log;

import tv.dorvafen.flint.FlintListener;
import tv.dorvafen.flint.Flint;

class ApiClientCallbacks
        extends FlintListener
{
    final FlingHelper helper;

    ApiClientCallbacks(FlingHelper helper)
    {
        super();
        this.helper = helper;
    }

    @Override
    public void onApplicationDisconnected(int error)
    {
        Log.d("FlingHelper", "onApplicationDisconnected: " + error);
        // Locking mListeners keeps this loop from racing with other code that uses the same list
        // under the same lock. Listeners hear onDisconnected before teardown runs.
        synchronized (this.helper.mListeners)
        {
            for (DeviceListener listener : this.helper.mListeners) {
                listener.onDisconnected();
            }
        }
        try
        {
            // A RemoteException from teardown is printed and not rethrown, so the callback still
            // returns normally.
            this.helper.teardown();
        }
        catch (RemoteException e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public void onApplicationStatusChanged()
    {
        // A null mApiClient is only logged. An IllegalStateException thrown by the status query is
        // caught and logged too, so neither case escapes the callback.
        if (this.helper.mApiClient != null)
        {
            try
            {
                Log.d("FlingHelper", "onApplicationStatusChanged: " + Flint.FLINT_API.getApplicationStatus(this.helper.mApiClient));
            }
            catch (IllegalStateException e)
            {
                Log.e("FlingHelper", "Something wrong in onApplicationStatusChanged!");
                e.printStackTrace();
            }
        }
        else
        {
            Log.e("FlingHelper", "mApiClient is null in onApplicationStatusChanged!");
        }
    }

    @Override
    public void onVolumeChanged()
    {
        if (this.helper.mApiClient != null)
        {
            try
            {
                Log.d("FlingHelper", "onVolumeChanged: " + Flint.FLINT_API.getVolume(this.helper.mApiClient));
            }
            catch (IllegalStateException e)
            {
                Log.e("FlingHelper", "Something wrong in onVolumeChanged!");
                e.printStackTrace();
            }
        }
        else
        {
            Log.e("FlingHelper", "mApiClient is null");
        }
    }
}
