/*
 * When the linked binder dies, passes the holder it was built with to SessionHolder.onBinderDied.
 */
package tv.dorvafen.server.session.callback;

import android.os.IBinder;

class ClientDeathRecipient implements IBinder.DeathRecipient {
    final SessionHolder holder;

    ClientDeathRecipient(SessionHolder holder) {
        this.holder = holder;
    }

    @Override
    public void binderDied() {
        SessionHolder.onBinderDied(this.holder);
    }
}
