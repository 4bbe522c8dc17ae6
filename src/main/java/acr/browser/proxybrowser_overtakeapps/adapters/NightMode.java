/*
 * Constructing it is the whole action: the static flag in AppUtils flips, and a local broadcast
 * reports the new value.
 */
package acr.browser.proxybrowser_overtakeapps.adapters;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

public class NightMode {

    /**
     * Flips night mode and tells the open screens with the "night" broadcast, whose "enabled"
     * extra is "true" or "false".
     */
    public NightMode(Context c) {
        AppUtils.nightMode = !AppUtils.nightMode;
        // String.valueOf gives "true" or "false" for listeners to compare.
        LocalBroadcastManager.getInstance(c).sendBroadcast(new Intent("night").putExtra("enabled", String.valueOf(AppUtils.nightMode)));
    }
}
