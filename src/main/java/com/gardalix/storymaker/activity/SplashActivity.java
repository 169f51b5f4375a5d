/*
 * Shows a splash screen for a fixed time. Meanwhile it copies ad unit ids from remote config into
 * AppConfig, fills the screen with a native ad and loads a full-screen ad to show on exit.
 * onCreate enables GlobalSettings, sets the layout and initialises the Audience Network SDK before
 * initAds runs. initAds starts the timer first, then the remote fetch, the native ad and the
 * interstitial. When the timer ends, it opens MainActivity, shows the interstitial if loaded, and
 * finishes. The ids this screen reads are taken from AppConfig before the fetch callback can run,
 * so they hold what an earlier launch stored, or the default.
 */
package com.gardalix.storymaker.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.gardalix.storymaker.MainActivity;
import com.gardalix.storymaker.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppConfig;
import unnamed.GlobalSettings;
import unnamed.RemoteConfig;
import unnamed.RemoteConfigSettings;

public class SplashActivity extends FragmentActivity {

    /**
     * Compared with the ad passed to onAdLoaded, so only the current instance fills the layout.
     */
    private NativeAd nativeAd;
    private InterstitialAd interstitialAd;
    private RemoteConfig remoteConfig;
    private NativeAdLayout nativeAdLayout;
    private LinearLayout nativeAdView;
    private AppConfig appConfig;
    /**
     * A new handler is created by every scheduleSplashTimeout call; onStop clears the current one.
     */
    private Handler splashHandler;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GlobalSettings.getInstance().setEnabled(true);
        setContentView(R.layout.activity_splash);
        // The SDK is initialised before initAds creates any Audience Network ad.
        AudienceNetworkAds.initialize(this);

        //AD
        initAds();
    }

    private void initAds() {
        //AD
        scheduleSplashTimeout();
        appConfig = new AppConfig(this);

        remoteConfig = RemoteConfig.getInstance();
        RemoteConfigSettings configSettings = new RemoteConfigSettings.Builder()
                .setDebugEnabled(false)
                .setMinimumFetchInterval(3600L)
                .build();
        remoteConfig.setConfigSettings(configSettings);
        // Bound to this activity, so the Tasks API drops the listener if the splash stops first,
        // and nothing is copied. onComplete runs on success and on failure alike, since task is
        // never checked. It copies 17 keys under the same names; GalleryActivity and ShareActivity
        // read their banner ids from these.
        remoteConfig.fetchAndActivate().addOnCompleteListener(this, new OnCompleteListener<Boolean>() {
            @Override
            public void onComplete(Task<Boolean> task) {
                String fullscreenSplashAdmob = remoteConfig.getString("fullscreen_splash_admob");
                String nativeSplashFan = remoteConfig.getString("native_splash_fan");
                String bannerShareAdmob = remoteConfig.getString("banner_share_admob");
                String bannerShareFan = remoteConfig.getString("banner_share_fan");
                String nativeQuitAdmob = remoteConfig.getString("native_quit_admob");
                String nativeQuitFan = remoteConfig.getString("native_quit_fan");
                String fullscreenShareAdmob = remoteConfig.getString("fullscreen_share_admob");
                String bannerFilterAdmob = remoteConfig.getString("banner_filter_admob");
                String bannerFilterFan = remoteConfig.getString("banner_filter_fan");
                String bannerGalleryFan = remoteConfig.getString("banner_gallery_fan");
                String bannerGalleryAdmob = remoteConfig.getString("banner_gallery_admob");
                String bannerGalleryDetailFan = remoteConfig.getString("banner_gallery_detail_fan");
                String bannerGalleryDetailAdmob = remoteConfig.getString("banner_gallery_detail_admob");
                String bannerHeaderMainFan = remoteConfig.getString("banner_header_main_fan");
                String bannerHeaderMainAdmob = remoteConfig.getString("banner_header_main_admob");
                String nativeFooterMainFan = remoteConfig.getString("native_footer_main_fan");
                String nativeFooterMainAdmob = remoteConfig.getString("native_footer_main_admob");

                // The filter keys are written in a different order than they were read, which has
                // no effect because each value goes to its own key.
                appConfig.putString("fullscreen_splash_admob", fullscreenSplashAdmob);
                appConfig.putString("native_splash_fan", nativeSplashFan);
                appConfig.putString("banner_share_admob", bannerShareAdmob);
                appConfig.putString("banner_share_fan", bannerShareFan);
                appConfig.putString("native_quit_admob", nativeQuitAdmob);
                appConfig.putString("native_quit_fan", nativeQuitFan);
                appConfig.putString("fullscreen_share_admob", fullscreenShareAdmob);
                appConfig.putString("banner_filter_fan", bannerFilterFan);
                appConfig.putString("banner_filter_admob", bannerFilterAdmob);
                appConfig.putString("banner_gallery_fan", bannerGalleryFan);
                appConfig.putString("banner_gallery_admob", bannerGalleryAdmob);
                appConfig.putString("banner_gallery_detail_fan", bannerGalleryDetailFan);
                appConfig.putString("banner_gallery_detail_admob", bannerGalleryDetailAdmob);
                appConfig.putString("banner_header_main_fan", bannerHeaderMainFan);
                appConfig.putString("banner_header_main_admob", bannerHeaderMainAdmob);
                appConfig.putString("native_footer_main_fan", nativeFooterMainFan);
                appConfig.putString("native_footer_main_admob", nativeFooterMainAdmob);
            }
        });

        // Runs right after the fetch starts, so it reads "native_splash_fan" as AppConfig held it
        // before this fetch.
        loadNativeAd();

        interstitialAd = new InterstitialAd(this);
        // Likewise, the interstitial id is the value stored before this launch's fetch.
        interstitialAd.setAdUnitId(appConfig.getString("fullscreen_splash_admob", ""));
        AdRequest adRequest = new AdRequest.Builder().addTestDevice("").build();
        interstitialAd.loadAd(adRequest);
    }

    private void scheduleSplashTimeout() {
        // Posts to the looper of the calling thread, which is the main thread. 5000 ms is the fixed
        // splash length. onStop cancels it and onRestart schedules it again.
        splashHandler = new Handler();
        splashHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                openMainActivity();
            }
        }, 5000);

    }

    @Override
    protected void onStop() {
        super.onStop();
        // Clears every pending callback on the handler. Leaving the splash before the 5000 ms are
        // up therefore keeps MainActivity from opening in the background.
        splashHandler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Each restart posts a fresh full 5000 ms delay, not the time that was left.
        scheduleSplashTimeout();
    }

    private void openMainActivity() {
        Intent intent = new Intent(this, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);

        // MainActivity is started before the interstitial is shown, so the ad appears over it. If
        // the ad has not loaded by then, the splash finishes without it.
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
        }

        // Finishing removes the splash, so back from MainActivity does not return to it.
        finish();
    }

    private void loadNativeAd() {
        nativeAd = new NativeAd(this, appConfig.getString("native_splash_fan", ""));
        // Errors and the other callbacks are ignored, so the container stays empty when no ad
        // loads.
        nativeAd.setAdListener(new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {

            }

            @Override
            public void onError(Ad ad, AdError adError) {

            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Ignores a callback for an ad other than the current one, or one arriving after
                // nativeAd was cleared.
                if (nativeAd == null || nativeAd != ad) {
                    return;
                }


                nativeAdLayout = findViewById(R.id.native_ad_container);
                LayoutInflater inflater = LayoutInflater.from(SplashActivity.this);
                // Inflated with attachToRoot false and added explicitly, so the layout parameters
                // come from nativeAdLayout while the inflated LinearLayout is kept as the return
                // value.
                nativeAdView = (LinearLayout) inflater.inflate(R.layout.native_ad_layout, nativeAdLayout, false);
                nativeAdLayout.addView(nativeAdView);

                AdIconView nativeAdIcon = nativeAdView.findViewById(R.id.native_ad_icon);
                TextView nativeAdTitle = nativeAdView.findViewById(R.id.native_ad_title);
                MediaView nativeAdMedia = nativeAdView.findViewById(R.id.native_ad_media);
                TextView nativeAdSocialContext = nativeAdView.findViewById(R.id.native_ad_social_context);
                TextView nativeAdBody = nativeAdView.findViewById(R.id.native_ad_body);
                Button nativeAdCallToAction = nativeAdView.findViewById(R.id.native_ad_call_to_action);
                TextView sponsoredLabel = nativeAdView.findViewById(R.id.native_ad_sponsored_label);

                nativeAdTitle.setText(nativeAd.getAdvertiserName());
                nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
                nativeAdBody.setText(nativeAd.getAdBodyText());
                // INVISIBLE rather than GONE keeps the button's space, so the layout does not
                // shift.
                nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
                nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
                sponsoredLabel.setText(nativeAd.getSponsoredTranslation());

                LinearLayout adChoicesContainer = findViewById(R.id.ad_choices_container);
                // removeAllViews runs before the add, so the choices container holds only this
                // options view.
                AdOptionsView adOptionsView = new AdOptionsView(SplashActivity.this, nativeAd, nativeAdLayout);
                adChoicesContainer.removeAllViews();
                adChoicesContainer.addView(adOptionsView, 0);

                // Only the call-to-action button is registered as clickable. The media and icon
                // views are passed separately to registerViewForInteraction.
                List<View> clickableViews = new ArrayList<>();
                clickableViews.add(nativeAdCallToAction);

                nativeAd.registerViewForInteraction(nativeAdView, nativeAdMedia, nativeAdIcon, clickableViews);
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });
        nativeAd.loadAd();
    }
}
