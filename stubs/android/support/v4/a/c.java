// Stand-in for the support library's LocalBroadcastManager under its short name, on the real one.
package android.support.v4.a;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

public class c {
    private final LocalBroadcastManager manager;

    private c(LocalBroadcastManager manager) {
        this.manager = manager;
    }

    public static c a(Context context) {
        return new c(LocalBroadcastManager.getInstance(context));
    }

    /** Registers the receiver. */
    public void a(BroadcastReceiver receiver, IntentFilter filter) {
        manager.registerReceiver(receiver, filter);
    }

    /** Unregisters the receiver. */
    public void a(BroadcastReceiver receiver) {
        manager.unregisterReceiver(receiver);
    }

    /** Sends the intent to the registered receivers. */
    public boolean a(Intent intent) {
        return manager.sendBroadcast(intent);
    }
}
