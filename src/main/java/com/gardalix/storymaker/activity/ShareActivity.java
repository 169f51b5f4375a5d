/*
 * Shows a saved image passed in the "savedImageFile" extra and lets the user share it through the
 * system chooser, either to one fixed app package or to any app. onCreate sets up a banner that
 * tries Audience Network and falls back to Google Mobile Ads on error. It then calls findViews to
 * bind the views and setupListeners to load the image, build its URI and wire the buttons.
 * findViews must come first because setupListeners uses its fields. On API 23 and above, each
 * share button checks both storage permissions and either calls shareToPackage or requests them
 * with code 100.
 */
package com.gardalix.storymaker.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.google.android.gms.ads.AdRequest;
import com.gardalix.storymaker.R;

import java.io.File;

import unnamed.AppConfig;

public class ShareActivity extends FragmentActivity {
    private ImageView imageView;
    private ImageView closeButton, instagramButton, facebookButton, twitterButton, moreButton;

    // image uri
    private Uri uri;
    /**
     * Read once in setupListeners. shareToPackage checks on every click that the file still
     * exists.
     */
    private File imageFile;
    private AppConfig appConfig;
    private LinearLayout adContainer;
    private AdView adView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);

        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());

        appConfig = new AppConfig(this);

        adContainer = findViewById(R.id.bannerContainer);

        // Placement id from the "banner_share_fan" key, which SplashActivity stores.
        adView = new AdView(this, appConfig.getString("banner_share_fan", ""), AdSize.BANNER_HEIGHT_50);


        // Add the ad view to your activity layout
        adContainer.removeAllViews();
        adContainer.addView(adView);
        // Request an ad
        adView.loadAd();

        // On any error, a Google Mobile Ads banner with the "banner_share_admob" id is added to
        // the separate adBannerContainer. The other callbacks do nothing.
        adView.setAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                LinearLayout adBannerContainer = findViewById(R.id.adBannerContainer);
                adBannerContainer.setVisibility(View.VISIBLE);

                com.google.android.gms.ads.AdView adView = new com.google.android.gms.ads.AdView(ShareActivity.this);
                adView.setAdSize(com.google.android.gms.ads.AdSize.BANNER);
                adView.setAdUnitId(appConfig.getString("banner_share_admob", ""));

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

        //Find views id here ---->
        findViews();
        setupListeners();
    }

    /**
     * A null package leaves the intent open, so the chooser lists every app that accepts images. A
     * package name limits the share to that app. The uri built in setupListeners goes in as
     * EXTRA_STREAM.
     */
    private void shareToPackage(String packageName) {
        // The share starts only when the image file exists. Otherwise the click does nothing.
        if (imageFile.exists()) {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("image/*");
            if (packageName != null) {
                intent.setPackage(packageName);
            }
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            startActivity(Intent.createChooser(intent, "Share via"));

        }
    }

    private void setupListeners() {

        // Assumes the caller put a File in the extras under "savedImageFile". If the intent has no
        // extras, getExtras returns null and this line throws.
        imageFile = (File) getIntent().getExtras().get("savedImageFile");

        Glide.with(this)
                .load(imageFile)
                .into(imageView);
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile
                    (getApplicationContext(), getPackageName() + ".provider", imageFile);
        } else {
            uri = Uri.fromFile(imageFile);
        }


        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Sharing needs both read and write storage granted. If either is missing, both are
        // requested with code 100 and the share is not retried here, so the user taps again after
        // granting.
        instagramButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                            checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                        shareToPackage("com.instagram.android");
                    } else {
                        requestPermissions(new String[]{
                                        Manifest.permission.READ_EXTERNAL_STORAGE,
                                        Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                100);

                    }
                }
            }
        });

        // Same permission check as the button above, aimed at its own package.
        twitterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                            checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                        shareToPackage("com.twitter.android");
                    } else {
                        requestPermissions(new String[]{
                                        Manifest.permission.READ_EXTERNAL_STORAGE,
                                        Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                100);

                    }
                }
            }
        });

        // Same permission check again, with its own package name.
        facebookButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                            checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                        shareToPackage("com.facebook.katana");
                    } else {
                        requestPermissions(new String[]{
                                        Manifest.permission.READ_EXTERNAL_STORAGE,
                                        Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                100);

                    }
                }
            }
        });

        // Passes null so the chooser is not tied to any one app.
        moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                            checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                        shareToPackage(null);
                    } else {
                        requestPermissions(new String[]{
                                        Manifest.permission.READ_EXTERNAL_STORAGE,
                                        Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                100);

                    }
                }
            }
        });


    }

    /**
     * Must run before setupListeners, which attaches listeners to these fields and loads the image
     * into imageView.
     */
    private void findViews() {
        imageView = findViewById(R.id.screenshot);
        closeButton = findViewById(R.id.close_page);
        instagramButton = findViewById(R.id.btn_instagram);
        facebookButton = findViewById(R.id.btn_facebook);
        twitterButton = findViewById(R.id.btn_twitter);
        moreButton = findViewById(R.id.btn_more);
    }
}
