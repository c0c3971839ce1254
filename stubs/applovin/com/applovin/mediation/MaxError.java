// Stand-in for the AppLovin MAX SDK (ad service; no ad network is reachable here): only what the app calls.
package com.applovin.mediation;

/**
 * Why an ad failed to load or show. The stand-in never fails.
 */
public interface MaxError {
}
