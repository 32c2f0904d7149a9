/* Stand-in for StartApp's ad service: never fills. */
package com.startapp.sdk.adsbase;

import android.content.Context;

public class StartAppAd {
    /**
     * Never shows an ad in this stub.
     */
    public static boolean showAd(Context context) {
        return false;
    }
}
