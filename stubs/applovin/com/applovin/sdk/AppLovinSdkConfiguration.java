// Stand-in for the AppLovin MAX SDK (ad service; no ad network is reachable here): only what the app calls.
package com.applovin.sdk;

/**
 * What the SDK hands to its initialisation listener.
 */
public class AppLovinSdkConfiguration {
}
