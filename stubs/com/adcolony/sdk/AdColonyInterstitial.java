/* Stand-in for AdColony's ad service. */
package com.adcolony.sdk;

public class AdColonyInterstitial {
    /**
     * Never shows anything here.
     */
    public boolean show() {
        return false;
    }
}
