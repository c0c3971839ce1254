package com.ixtedex.superheroes.mcpe.ads;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAppOpenAd;

/**
 * Loads a MAX app-open ad and shows it when the app comes back to the foreground with an ad ready;
 * the next ad loads once the shown one is hidden.
 */
public class AppOpenManager implements Application.ActivityLifecycleCallbacks, MaxAdListener {

    private final MaxAppOpenAd appOpenAd;
    // The last activity started. When it stops and no other has started since, the app has left
    // the foreground.
    private Activity currentActivity;
    private boolean inBackground = false;

    public AppOpenManager(Application application, String adUnitId) {
        appOpenAd = new MaxAppOpenAd(adUnitId, application);
        appOpenAd.setListener(this);
        appOpenAd.loadAd();
        application.registerActivityLifecycleCallbacks(this);
    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
        currentActivity = activity;
        if (inBackground && appOpenAd.isReady()) {
            appOpenAd.showAd();
        }
        inBackground = false;
    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {
        if ((currentActivity == null || currentActivity == activity) && !activity.isChangingConfigurations()) {
            inBackground = true;
        }
    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
        if (currentActivity == activity) currentActivity = null;
    }

    @Override
    public void onAdHidden(MaxAd ad) {
        appOpenAd.loadAd();
    }

    @Override
    public void onAdLoaded(MaxAd ad) {
    }

    @Override
    public void onAdLoadFailed(String adUnitId, MaxError error) {
    }

    @Override
    public void onAdDisplayed(MaxAd ad) {
    }

    @Override
    public void onAdDisplayFailed(MaxAd ad, MaxError error) {
        appOpenAd.loadAd();
    }

    @Override
    public void onAdClicked(MaxAd ad) {
    }
}
