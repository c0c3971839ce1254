// Stand-in for the AppLovin MAX SDK (ad service; no ad network is reachable here): only what the app calls.
package com.applovin.mediation;

/**
 * A loaded ad.
 */
public interface MaxAd {
}
