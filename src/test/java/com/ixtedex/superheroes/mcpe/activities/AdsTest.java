/*
 * Checks that the completion screen's native ad container stays hidden until ads are loaded. After
 * ActivityMain is set up, the MyApplication singleton's pool holds three native ads and a ready
 * interstitial. A new ActivityComplete then shows a native ad view and runs the interstitial, and
 * afterwards the pool and interstitial fill again.
 */
package com.ixtedex.superheroes.mcpe.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.FrameLayout;

import com.applovin.mediation.nativeAds.MaxNativeAdView;
import com.ixtedex.superheroes.mcpe.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import host.Phone;

public class AdsTest extends AppTest {

    @Test
    public void onceTheSdkHasStartedTheScreensShowAds() throws Exception {
        // before the SDK starts, the pool is empty and the container is hidden
        ActivityComplete before = Robolectric.buildActivity(ActivityComplete.class).setup().get();
        assertEquals(View.GONE, before.findViewById(R.id.native_ad_layout_complete).getVisibility());

        Robolectric.buildActivity(ActivityMain.class).setup();
        MyApplication app = MyApplication.getInstance();
        // idleUntil stops after ten seconds without failing, so the assertions below are what
        // catch a pool that never fills.
        Phone.idleUntil(() -> app.maxNativeAdList.size() == 3 && app.maxInterstitialAd.isReady());

        ActivityComplete screen = Robolectric.buildActivity(ActivityComplete.class).setup().get();
        FrameLayout container = screen.findViewById(R.id.native_ad_layout_complete);
        assertEquals(View.VISIBLE, container.getVisibility());
        assertEquals(MaxNativeAdView.class, container.getChildAt(0).getClass());
        // the interstitial showed: its wait dialog came and went
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // the pool and the interstitial fill again
        Phone.idleUntil(() -> app.maxNativeAdList.size() == 3 && app.maxInterstitialAd.isReady());
        assertEquals(3, app.maxNativeAdList.size());
        assertTrue(app.maxInterstitialAd.isReady());
    }
}
