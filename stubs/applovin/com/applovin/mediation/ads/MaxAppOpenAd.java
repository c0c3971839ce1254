// Stand-in for the AppLovin MAX SDK (ad service; no ad network is reachable here): only what the app calls.
package com.applovin.mediation.ads;

import android.content.Context;

public class MaxAppOpenAd extends FullscreenPlaceholderAd {

    public MaxAppOpenAd(String adUnitId, Context context) {
    }
}
