// Stand-in for the Appnext SDK's interstitial ad. It is never filled: loadAd reports an error
// through the error callback on the main looper, so the ad is never loaded and never shows.
package com.appnext.ads.interstitial;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class Interstitial {
    public interface OnAdClosed {
        void onAdClosed();
    }

    public interface OnAdError {
        void adError(String error);
    }

    private OnAdError errorCallback;

    public Interstitial(Context context, String placementId) {
    }

    /**
     * This setter and the next two store nothing, unlike the SDK, which applies them to the ad it
     * shows.
     */
    public void setAutoPlay(boolean autoPlay) {
    }

    public void setMute(boolean mute) {
    }

    public void setBackButtonCanClose(boolean canClose) {
    }

    // Never called back: an ad that never shows is never closed.
    public void setOnAdClosedCallback(OnAdClosed callback) {
    }

    public void setOnAdErrorCallback(OnAdError callback) {
        errorCallback = callback;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (errorCallback != null) {
                errorCallback.adError("No Ads");
            }
        });
    }

    public boolean isAdLoaded() {
        return false;
    }

    // Nothing is ever loaded, so there is nothing to show.
    public void showAd() {
    }

    public void destroy() {
        errorCallback = null;
    }
}
