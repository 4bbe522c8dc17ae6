// Stand-in for the Facebook Audience Network SDK's native ad. It is never filled: a load reports
// "no fill" to the listener on the main looper, and the ad never counts as loaded.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class p extends a_2 {
    private r listener;

    public p(Context context, String placementId) {
    }

    public void a(r listener) {
        this.listener = listener;
    }

    // load
    public void h() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.a(this, new c());
            }
        });
    }

    // destroy: a destroyed ad reports nothing more
    public void i() {
        listener = null;
    }

    // loaded
    public boolean j() {
        return false;
    }
}
