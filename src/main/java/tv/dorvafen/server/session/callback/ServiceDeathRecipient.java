package tv.dorvafen.server.session.callback;

import android.os.IBinder;

/**
 * Same death handling as ClientDeathRecipient: when the linked binder dies,
 * SessionHolder.onBinderDied receives the stored holder.
 */
class ServiceDeathRecipient implements IBinder.DeathRecipient {
    final SessionHolder holder;

    ServiceDeathRecipient(SessionHolder holder) {
        this.holder = holder;
    }

    @Override
    public void binderDied() {
        SessionHolder.onBinderDied(this.holder);
    }
}
