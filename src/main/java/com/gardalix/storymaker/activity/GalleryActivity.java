/*
 * Hosts a one-page gallery pager that appears only once write-storage permission is granted, plus
 * a full-screen overlay container for pushed fragments, and returns a chosen file path to its
 * caller. onCreate sets up an Audience Network banner that falls back to a Google Mobile Ads
 * banner on error. initViews then reads the title and mode extras, and the Dexter permission check
 * runs last. The pager is built only from the granted callback, so setupViewPager relies on
 * initViews having set viewPager and mode first. showFragment and onBackPressed share the
 * container's visibility: showFragment makes it visible with a fragment on top, and back hides it
 * and removes the fragment before it would close the activity.
 */
package com.gardalix.storymaker.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.google.android.gms.ads.AdRequest;
import com.gardalix.storymaker.R;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.single.PermissionListener;

import java.util.ArrayList;

import unnamed.AppConfig;
import unnamed.GalleryFragment;
import unnamed.GalleryPagerAdapter;
import unnamed.PermissionDialogs;

public class GalleryActivity extends FragmentActivity {
    private FragmentManager fragmentManager;
    private ViewPager viewPager;
    private TextView titleView;

    /**
     * The pages handed to the pager adapter. Each setupViewPager call replaces this list with a
     * new one.
     */
    private ArrayList<Fragment> fragments = new ArrayList<>();
    /**
     * Read from the "mode" extra. Only 0 and 1 add the gallery page, and the value also sets the
     * pager's offscreen page limit.
     */
    private int mode;

    private AppConfig appConfig;
    private LinearLayout adContainer;
    private AdView adView;

    /**
     * Shown after a permanent denial. Both buttons cancel the dialog and then call onBackPressed.
     * The activity therefore leaves either way, or closes its overlay if one is open. The positive
     * button first opens this app's settings page.
     */
    public static void showSettingsDialog(final Activity activity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(activity.getString(R.string.need_permission));
        builder.setMessage(activity.getString(R.string.app_permission_denied));
        builder.setPositiveButton(activity.getString(R.string.go_to_settings), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                GalleryActivity.openAppSettings(activity);
                activity.onBackPressed();
            }
        });
        builder.setNegativeButton(activity.getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                activity.onBackPressed();
            }
        });
        builder.show();
    }

    /**
     * Runs a single-permission Dexter check. On grant it builds the pager. On a denial that can be
     * asked again it goes back. On a permanent denial it offers the settings dialog. When a
     * rationale is due, it passes the token to PermissionDialogs.showRationale.
     */
    public static void requestStoragePermission(final GalleryActivity activity, String permission) {
        Dexter.withActivity(activity).withPermission(permission).withListener(new PermissionListener() {
            @Override
            public void onPermissionGranted(PermissionGrantedResponse response) {
                activity.setupViewPager();
            }

            @Override
            public void onPermissionDenied(PermissionDeniedResponse response) {
                if (response.isPermanentlyDenied()) {
                    GalleryActivity.showSettingsDialog(activity);
                } else {
                    activity.onBackPressed();
                }
            }

            @Override
            public void onPermissionRationaleShouldBeShown(PermissionRequest permission, PermissionToken token) {
                PermissionDialogs.showRationale(activity, token);
            }
        }).check();
    }

    /**
     * The package: URI built from this app's own package name makes the settings screen open on
     * this app's details page. Request code 101 goes with it.
     */
    public static void openAppSettings(Activity activity) {
        Intent myAppSettings = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        myAppSettings.setData(Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivityForResult(myAppSettings, 101);
    }

    private void initViews() {
        fragmentManager = getSupportFragmentManager();
        viewPager = findViewById(R.id.viewPager);
        titleView = findViewById(R.id.txt_rightBar_title);
        // A missing "title" extra gives null, which shows as empty text.
        titleView.setText(getIntent().getStringExtra("title"));

        findViewById(R.id.btn_rightBar_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // With no extra the default 0 applies, which still produces the gallery page.
        mode = getIntent().getIntExtra("mode", 0);
    }

    /**
     * Called only from the permission-granted callback. For mode 0 or 1 the list holds one
     * GalleryFragment; any other mode leaves it empty and the pager shows nothing. Example: mode 1
     * gives one page and an offscreen limit of 1 + 1 = 2.
     */
    private void setupViewPager() {
        fragments = new ArrayList<>();

        if (mode == 0 || mode == 1) {
            fragments.add(GalleryFragment.newInstance());
        }
        GalleryPagerAdapter galleryPagerAdapter = new GalleryPagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(galleryPagerAdapter);
        viewPager.setCurrentItem(0);
        viewPager.setOffscreenPageLimit(mode + 1);
    }

    /**
     * executePendingTransactions first flushes queued transactions, such as a removal from
     * onBackPressed, so the replace applies to the current state. commitAllowingStateLoss commits
     * even after state is saved, and the change may then be lost on restore. The container becomes
     * visible afterwards so that onBackPressed treats the overlay as open.
     */
    public void showFragment(Fragment fragment) {
        fragmentManager.executePendingTransactions();
        final FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.setCustomAnimations(R.anim.fade_enter, R.anim.fade_enter);
        transaction.replace(R.id.container, fragment);
        transaction.commitAllowingStateLoss();
        findViewById(R.id.container).setVisibility(View.VISIBLE);
    }

    /**
     * Hands the path back under the "filePath" extra with RESULT_OK, then closes.
     */
    public void finishWithFilePath(String path) {
        Intent imagePathIntent = new Intent();
        imagePathIntent.putExtra("filePath", path);
        setResult(RESULT_OK, imagePathIntent);
        finish();
    }

    @Override
    public void onBackPressed() {
        // An open overlay is hidden and its fragment removed, and the activity stays. Without one,
        // back closes the activity.
        if (findViewById(R.id.container).isShown()) {
            findViewById(R.id.container).setVisibility(View.GONE);

            // The container can be visible without a fragment, hence the null check. The removal
            // is committed asynchronously.
            if (fragmentManager.findFragmentById(R.id.container) != null)
                fragmentManager.beginTransaction().remove(fragmentManager.findFragmentById(R.id.container)).commit();
            return;
        }
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery);

        appConfig = new AppConfig(this);

        adContainer = findViewById(R.id.bannerContainer);

        // The placement id comes from the "banner_gallery_fan" key, which SplashActivity copies
        // from remote config. A missing key gives the default.
        adView = new AdView(this, appConfig.getString("banner_gallery_fan", ""), AdSize.BANNER_HEIGHT_50);

        // Add the ad view to your activity layout
        adContainer.removeAllViews();
        adContainer.addView(adView);
        // Request an ad
        adView.loadAd();

        // Set after loadAd was already called. On any error, a Google Mobile Ads banner goes into
        // the separate adBannerContainer, using the "banner_gallery_admob" id. The other callbacks
        // do nothing.
        adView.setAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                LinearLayout adBannerContainer = findViewById(R.id.adBannerContainer);
                adBannerContainer.setVisibility(View.VISIBLE);

                com.google.android.gms.ads.AdView adView = new com.google.android.gms.ads.AdView(GalleryActivity.this);
                adView.setAdSize(com.google.android.gms.ads.AdSize.BANNER);
                adView.setAdUnitId(appConfig.getString("banner_gallery_admob", ""));

                AdRequest adRequest = new AdRequest.Builder().addTestDevice("").build();
                adView.loadAd(adRequest);

                adBannerContainer.addView(adView);

            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Ad loaded callback
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
            }
        });

        // Must run before the permission request, because a grant calls setupViewPager, which uses
        // viewPager and mode.
        initViews();
        requestStoragePermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }
}
