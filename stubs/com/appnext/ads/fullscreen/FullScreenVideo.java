// Stand-in for the Appnext SDK's full-screen video ad. It is never filled: it is never loaded and
// has nothing to show.
package com.appnext.ads.fullscreen;

public class FullScreenVideo {
    public boolean isAdLoaded() {
        return false;
    }

    public void showAd() {
    }
}
