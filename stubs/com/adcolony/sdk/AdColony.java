/* Stand-in for AdColony's ad service: a request is never filled. */
package com.adcolony.sdk;

public class AdColony {
    public static boolean requestInterstitial(String zoneId, AdColonyInterstitialListener listener) {
        // Always reports no fill, before returning.
        listener.onRequestNotFilled(new AdColonyZone());
        return true;
    }
}
