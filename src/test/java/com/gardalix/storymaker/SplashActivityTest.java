/*
 * Tests SplashActivity with remote values read from a properties file, whose path goes in the
 * "remote.config" system property. The fetched banner IDs must be copied into AppConfig, and
 * MainActivity must open after five seconds of looper time while the splash finishes. A native ad
 * ID fetched on one launch must be used on the next. The five-second timer must not fire while the
 * splash is stopped, but must fire after it resumes.
 */
package com.gardalix.storymaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;


import com.gardalix.storymaker.activity.SplashActivity;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.time.Duration;

import unnamed.AppConfig;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * System properties are global to the JVM, so clearing after each test keeps one test's file
     * from reaching a test that serves none.
     */
    @After
    public void clearRemoteConfig() {
        System.clearProperty("remote.config");
    }

    private void serveRemoteConfig(String values) throws IOException {
        // TemporaryFolder deletes this file when the test ends.
        File file = folder.newFile("remote.properties");
        try (FileWriter writer = new FileWriter(file)) {
            writer.write(values);
        }
        System.setProperty("remote.config", file.getPath());
    }

    /** Starts the manifest's launcher as Android does and lets the fetch's callback run. */
    private static Activity launch() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.gardalix.storymaker");
        // Asserts that the manifest's launcher is SplashActivity, so these tests cover the real
        // entry point.
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());
        Activity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return splash;
    }

    @Test
    public void copiesRemoteIdsThenOpensMainAfterFiveSeconds() throws IOException {
        serveRemoteConfig("banner_gallery_fan=gallery-fan\nbanner_share_admob=share-admob\n");
        Activity splash = launch();

        AppConfig appConfig = new AppConfig(splash);
        assertEquals("gallery-fan", appConfig.getString("banner_gallery_fan", null));
        assertEquals("share-admob", appConfig.getString("banner_share_admob", null));
        // A key absent from the remote file is still stored, as an empty string, since the null
        // default is not returned.
        assertEquals("", appConfig.getString("banner_filter_fan", null));

        // idleFor advances the main looper's clock by five seconds and runs whatever comes due,
        // including the delayed start of MainActivity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void showsTheNativeAdWithTheIdOfTheLaunchBefore() throws IOException {
        serveRemoteConfig("native_splash_fan=native-fan\n");
        ViewGroup container = launch().findViewById(R.id.native_ad_container);
        // On the first launch, nothing fetched is in AppConfig yet when the ad is set up, so no
        // native ad view is added.
        assertEquals(0, container.getChildCount());

        Activity second = launch();
        container = second.findViewById(R.id.native_ad_container);
        // The second launch reads the ID stored by the first. It adds one native ad view holding a
        // title, plus one ad choices view.
        assertEquals(1, container.getChildCount());
        assertNotNull(container.findViewById(R.id.native_ad_title));
        assertEquals(1, ((ViewGroup) second.findViewById(R.id.ad_choices_container)).getChildCount());
    }

    @Test
    public void leavingBeforeFiveSecondsOpensNothingUntilTheSplashIsBack() {
        // No launch intent and no remote file are needed, because this test concerns only the
        // timer.
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        Activity splash = controller.get();
        controller.pause().stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // Five seconds pass while the splash is stopped, yet nothing is started.
        assertNull(shadowOf(splash).getNextStartedActivity());

        controller.restart().start().resume();
        // After restart through resume, another five seconds of looper time must lead to
        // MainActivity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }
}
