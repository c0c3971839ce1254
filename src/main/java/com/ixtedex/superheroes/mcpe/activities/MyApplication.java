/*
 * Holds the app-wide ad and networking state for the process. onCreate stores the singleton before
 * anything else and then sends a Volley request for remote settings. Ads start only after
 * initializeAppLovinSdk is called with an Activity and the SDK reports it is ready; that callback
 * sets initAds and starts the app-open manager, the interstitial and the native preload. The
 * interstitial and native loaders retry 10 seconds after a failed load. Native views are queued in
 * maxNativeAdList, nativeAdShow takes them from the front, and nativeAdRemove refills the queue.
 * One lazily created RequestQueue serves every Volley request.
 */
package com.ixtedex.superheroes.mcpe.activities;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.Volley;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.mediation.nativeAds.MaxNativeAdListener;
import com.applovin.mediation.nativeAds.MaxNativeAdLoader;
import com.applovin.mediation.nativeAds.MaxNativeAdView;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkSettings;
import com.ixtedex.superheroes.mcpe.Config;
import com.ixtedex.superheroes.mcpe.R;
import com.ixtedex.superheroes.mcpe.ads.AppOpenManager;
import com.ixtedex.superheroes.mcpe.utilities.Constant;
import com.ixtedex.superheroes.mcpe.utilities.Utils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyApplication extends Application {
    public static final String TAG = "MyApplication";
    /**
     * Assigned in onCreate, so getInstance returns null only before the Application has been
     * created.
     */
    private static MyApplication mInstance;
    /**
     * Holds the most recently delivered native view, or null after a failed load; the views
     * waiting to be shown are in maxNativeAdList.
     */
    public MaxNativeAdView maxNativeAdView;
    public AppOpenManager appOpenManager;
    public MaxInterstitialAd maxInterstitialAd;
    /**
     * Loading dialog opened by interAdShow and dismissed once the interstitial is displayed or
     * fails to display.
     */
    Dialog dialog;
    /**
     * Set to true only inside the SDK initialization callback and never reset here.
     */
    public boolean initAds = false;
    /**
     * First-in, first-out queue of preloaded native views, where index 0 is the next one shown.
     */
    public ArrayList<MaxNativeAdView> maxNativeAdList = new ArrayList<>();
    /**
     * Stays true for the whole load chain, including the timed retries, and is cleared only when
     * the queue reaches three; nativeAdRemove checks it so it does not start a second chain.
     */
    public boolean isNativeLoading = false;
    /**
     * Set on a successful load and cleared on a load or display failure; closing an ad does not
     * clear it.
     */
    public boolean isInterAdLoaded = false;
    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
        loadSetting();
    }

    /**
     * The Activity is handed to the interstitial; until the callback runs, maxInterstitialAd is
     * null and interAdShow only logs an error.
     */
    public void initializeAppLovinSdk(Activity a) {
        // Создаем экземпляр настроек SDK AppLovin
        AppLovinSdkSettings settings = new AppLovinSdkSettings(this);

        // Включаем флоу согласия с политикой конфиденциальности и условиями использования
        settings.getTermsAndPrivacyPolicyFlowSettings().setEnabled(true);
        // Устанавливаем URI вашей политики конфиденциальности
        settings.getTermsAndPrivacyPolicyFlowSettings().setPrivacyPolicyUri(Uri.parse(Config.PRIVACY_POLICY));

        // Получаем экземпляр SDK AppLovin с настройками
        AppLovinSdk sdk = AppLovinSdk.getInstance(settings, this);

        // Устанавливаем провайдера медиации
        sdk.setMediationProvider("max");

        // Инициализируем SDK AppLovin
        sdk.initializeSdk(configuration -> {
            // Удаленная реклама теперь может запрашиваться
            Log.d("INFO", "MAX SDK Initialized");
            initAds = true;
            loadOpenMax();
            loadInterMax(a);
            loadNativeMax();
        });
    }
    public void loadOpenMax(){
        // Keeps the existing manager, so a repeated SDK initialization does not create a second
        // one.
        if(appOpenManager == null){
            appOpenManager = new AppOpenManager(this, getString(R.string.max_open_id));
        }
    }
    public void loadInterMax(Activity a) {
        Log.d("INFO", "Start load ad MAX interstitial ad.");
        // Each call replaces the field with a new interstitial object, and the listener below is
        // attached to that new object.
        maxInterstitialAd = new MaxInterstitialAd(getString(R.string.max_inter_id), a);
        MaxAdListener listener = new MaxAdListener() {

            @Override
            public void onAdLoaded(MaxAd ad) {
                Log.d("INFO", "load ad MAX interstitial ad.");
                isInterAdLoaded = true;
            }
            @Override
            public void onAdLoadFailed(String s, MaxError maxError) {
                Log.d("INFO", "InterMAX don't load");
                isInterAdLoaded = false;
                // Retries after 10000 ms; the 1000 ms ticks only log the countdown. onFinish
                // checks for null before reloading.
                new CountDownTimer(10000, 1000) {
                    public void onTick(long millisUntilFinished) {
                        Log.d("INFO", "Timer : " + millisUntilFinished / 1000);
                    }
                    public void onFinish() {
                        Log.d("INFO", "Reloading MaxInterAd");
                        if (maxInterstitialAd != null) {
                            maxInterstitialAd.loadAd();
                        }
                    }
                }.start();
            }
            @Override
            public void onAdDisplayFailed(MaxAd ad, MaxError error) {
                // Asks for a fresh ad straight away so that a later interAdShow can find one
                // ready.
                maxInterstitialAd.loadAd();
                if (dialog != null) dialog.dismiss();
                isInterAdLoaded = false;
            }

            @Override
            public void onAdDisplayed(MaxAd maxAd) {
                if (dialog != null) dialog.dismiss();
                Log.d("INFO", "InterMAX displayed");
            }

            @Override
            public void onAdHidden(MaxAd maxAd) {
                // A shown ad cannot be shown again, so a replacement is loaded as soon as this one
                // is closed.
                maxInterstitialAd.loadAd();
            }

            @Override
            public void onAdClicked(MaxAd maxAd) {

            }

        };
        // Load the first ad
        maxInterstitialAd.setListener(listener);
        maxInterstitialAd.loadAd();
    }

    public void interAdShow(Context context) {
        // When no ad is ready, no dialog opens and nothing is shown.
        if (maxInterstitialAd != null && maxInterstitialAd.isReady()) {
            // The dialog opens before showAd and is closed by onAdDisplayed or onAdDisplayFailed.
            dialog = Utils.showDialog(context);
            dialog.show(); // Показываем диалоговое окно
            maxInterstitialAd.showAd();
        } else {
            Log.d("INFO", "interstitial ERROR");
        }
    }

    public void loadNativeMax() {
        // Each success calls this method again. Starting from an empty queue, three loads run one
        // after another (sizes 1, 2, 3), and the fourth call takes the else branch and ends the
        // chain.
        if(maxNativeAdList.size() < 3) {
            isNativeLoading = true;
            // Each load uses a new loader, created with the application context.
            MaxNativeAdLoader maxNativeAdLoader = new MaxNativeAdLoader(getString(R.string.max_native_id), MyApplication.this);
            maxNativeAdLoader.setNativeAdListener(new MaxNativeAdListener() {
                @Override
                public void onNativeAdLoaded(@Nullable MaxNativeAdView nativeAdView, @NonNull MaxAd ad) {
                    maxNativeAdView = nativeAdView;
                    maxNativeAdList.add(maxNativeAdView);
                    Log.d("INFO", "NativeMAX успешно загружен");
                    loadNativeMax(); //Перезапускаем метод загрузки Native рекламы
                }
                @Override
                public void onNativeAdLoadFailed(String s, MaxError maxError) {
                    maxNativeAdView = null;
                    Log.d("AdsMax", "NativeMAX не загрузился");
                    // The chain keeps going after a failure: the retry calls loadNativeMax again,
                    // and isNativeLoading stays true in the meantime.
                    new CountDownTimer(10000, 1000) {
                        public void onTick(long millisUntilFinished) {
                            Log.d("AdsMax", "Timer : " + millisUntilFinished / 1000);
                        }

                        public void onFinish() {
                            Log.d("AdsMax", "Reloading MaxNativeAd");
                            loadNativeMax();
                        }
                    }.start();
                }

                @Override
                public void onNativeAdClicked(MaxAd ad) {
                }
            });
            maxNativeAdLoader.loadAd();
        } else {
            isNativeLoading = false;
        }
    }
    public void nativeAdShow(FrameLayout frameLayout){
        if(maxNativeAdList != null && maxNativeAdList.size() > 0) {
            frameLayout.removeAllViews();
            // A view can belong to only one parent, so the queued view is detached from any
            // earlier container before it is added here.
            if (maxNativeAdList.get(0).getParent() != null)
                ((ViewGroup) maxNativeAdList.get(0).getParent()).removeView(maxNativeAdList.get(0));
            frameLayout.setVisibility(View.VISIBLE);
            frameLayout.addView(maxNativeAdList.get(0));
            // The view stays attached to frameLayout; only its queue entry is dropped, which may
            // start a refill.
            nativeAdRemove();
        } else{
            // Hides the container when the queue is empty rather than leaving a blank space.
            frameLayout.setVisibility(View.GONE);
        }
    }
    public void nativeAdRemove(){
        // The guard means an empty queue does not throw.
        if(maxNativeAdList.size() >= 1) {
            maxNativeAdList.remove(0);
        }
        // Starts a new load chain only when none is running, so the queue is refilled back toward
        // three.
        if (!isNativeLoading) loadNativeMax();
    }
    // Иннициализация настроек //
    public void loadSetting() {
        // The listeners run on the main thread once Volley delivers the response.
        JsonArrayRequest arrayRequest = new JsonArrayRequest(
                Config.ADMIN_PANEL_URL + "/api/api.php?setting=50",
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        if (response == null) {
                            return;
                        } else {
                            String jsonString = response.toString();
                            try {
                                // Parses the array again from its own string form and then walks
                                // over each object.
                                JSONArray jsonArray = new JSONArray(jsonString);
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                                    // Each element overwrites the constant, so the last object's
                                    // value wins. A missing key throws and ends the loop, which
                                    // keeps the last value already written.
                                    Constant.MY_APP_UPDATE_STATUS = jsonObject.getInt("my_app_update_status");
                                    Log.d("INFO", "Setting load");
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        Log.e("INFO", "Error load Setting: " + volleyError.getMessage());
                    }
                }
        );
        // Goes through the singleton, which works here because onCreate sets mInstance before it
        // calls loadSetting.
        getInstance().addToRequestQueue(arrayRequest);
    }
    public static synchronized MyApplication getInstance() {
        return mInstance;
    }

    public RequestQueue getRequestQueue() {
        // Created on first use with the application context, so the queue lives as long as the
        // process and not as long as an Activity.
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        return mRequestQueue;
    }

    public <T> void addToRequestQueue(Request<T> req) {
        // Every request gets the same tag, which lets RequestQueue.cancelAll(TAG) cancel them all
        // as a group.
        req.setTag(TAG);
        getRequestQueue().add(req);
    }

    private RequestQueue mRequestQueue;
}
