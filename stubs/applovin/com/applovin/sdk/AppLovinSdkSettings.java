// Stand-in for the AppLovin MAX SDK (ad service; no ad network is reachable here): only what the app calls.
package com.applovin.sdk;

import android.content.Context;
import android.net.Uri;

public class AppLovinSdkSettings {

    private final TermsAndPrivacyPolicyFlowSettings termsAndPrivacyPolicyFlowSettings = new TermsAndPrivacyPolicyFlowSettings();

    public AppLovinSdkSettings(Context context) {
    }

    public TermsAndPrivacyPolicyFlowSettings getTermsAndPrivacyPolicyFlowSettings() {
        return termsAndPrivacyPolicyFlowSettings;
    }

    /**
     * The consent flow's settings; the stand-in shows no consent flow.
     */
    public static class TermsAndPrivacyPolicyFlowSettings {

        public void setEnabled(boolean enabled) {
        }

        public void setPrivacyPolicyUri(Uri privacyPolicyUri) {
        }
    }
}
