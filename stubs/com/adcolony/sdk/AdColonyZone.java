/* Stand-in for AdColony's ad service. */
package com.adcolony.sdk;

public class AdColonyZone {
}
