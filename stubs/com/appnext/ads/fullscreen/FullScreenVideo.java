// Stand-in for the Appnext SDK's full-screen video ad. It is never filled: loadAd fetches nothing,
// so the ad is never loaded and has nothing to show.
package com.appnext.ads.fullscreen;

import android.content.Context;

public class FullScreenVideo {
    public FullScreenVideo(Context context, String placementId) {
    }

    public void loadAd() {
    }

    public boolean isAdLoaded() {
        return false;
    }

    public void showAd() {
    }
}
