// Stand-in for the Facebook Audience Network SDK's initializer. The stand-in SDK has no ads to
// fetch, so there is nothing to set up.
package com.facebook.ads;

import android.content.Context;

public class AudienceNetworkAds {
    public static void initialize(Context context) {
    }
}
