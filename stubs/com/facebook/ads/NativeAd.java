// Stand-in for the Facebook Audience Network SDK's native ad. It is never filled: a load reports
// "no fill" to the listener on the main looper, and the ad never counts as loaded.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class NativeAd implements Ad {
    private NativeAdListener listener;

    public NativeAd(Context context, String placementId) {
    }

    public void setAdListener(NativeAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onError(this, new AdError());
            }
        });
    }

    // A destroyed ad reports nothing more.
    public void destroy() {
        listener = null;
    }

    public boolean isAdLoaded() {
        return false;
    }
}
