/* Stand-in for Facebook's ad service. */
package com.facebook.ads;

public class AdError {
}
