// Stand-in for the AppLovin MAX SDK (ad service; no ad network is reachable here): only what the app calls.
package com.applovin.mediation.ads;

import android.app.Activity;

public class MaxInterstitialAd extends FullscreenPlaceholderAd {

    public MaxInterstitialAd(String adUnitId, Activity activity) {
    }
}
