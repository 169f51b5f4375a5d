/*
 * Robolectric tests of GalleryActivity that cover its storage-permission flow, its image grid, its
 * back handling and its banner fallback. Each test opens the gallery through open() with a title
 * and mode 0. A test then either grants WRITE_EXTERNAL_STORAGE beforehand or walks Dexter's helper
 * activity by hand: startDexter builds that activity, deny refuses the system prompt, and click
 * presses a dialog button. Every helper idles the main looper afterwards, so posted callbacks run
 * before the asserts.
 */
package com.gardalix.storymaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.gardalix.storymaker.activity.GalleryActivity;
import com.google.android.gms.ads.AdView;
import com.karumi.dexter.DexterActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.IOException;

import unnamed.AppConfig;

@RunWith(RobolectricTestRunner.class)
public class GalleryActivityTest {
    private static final String STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    private final Application app = RuntimeEnvironment.getApplication();

    private GalleryActivity open() {
        Intent intent = new Intent(app, GalleryActivity.class).putExtra("title", "Pick").putExtra("mode", 0);
        GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class, intent).setup().get();
        // setup runs create, start and resume. Idling then runs the main-looper tasks posted
        // during setup, before the caller inspects the activity.
        shadowOf(Looper.getMainLooper()).idle();
        return gallery;
    }

    /** Starts the DexterActivity that the gallery's permission check opened. */
    private Activity startDexter() {
        // Robolectric records started activities but does not run them, so the test takes Dexter's
        // launch intent from the application's queue and builds the activity itself.
        Activity dexter = Robolectric.buildActivity(DexterActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return dexter;
    }

    /** Denies the system's permission prompt that Dexter opened. */
    private void deny(Activity dexter) {
        // The last permission request DexterActivity made supplies the request code and the
        // permission names, which the reply must echo.
        ShadowActivity.PermissionsRequest request = shadowOf(dexter).getLastRequestedPermission();
        // Robolectric records the permission prompt as a started activity. Popping it here keeps
        // it from being read later as an activity the gallery started.
        shadowOf(app).getNextStartedActivity();
        dexter.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aTapOnAnImageHandsItsPathBack() throws IOException {
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // Only beach.jpg, one folder deep under Pictures, should match, because notes.txt has the
        // wrong extension. The expected count of 1 therefore also proves the scan is recursive.
        File image = new File(pictures, "trip/beach.jpg");
        image.getParentFile().mkdirs();
        image.createNewFile();
        new File(pictures, "notes.txt").createNewFile();
        shadowOf(app).grantPermissions(STORAGE);

        GalleryActivity gallery = open();
        assertEquals("Pick", ((TextView) gallery.findViewById(R.id.txt_rightBar_title)).getText().toString());
        // The first fragment in the manager is the grid fragment, and its root view is the
        // GridView itself.
        GridView grid = (GridView) gallery.getSupportFragmentManager().getFragments().get(0).getView();
        assertEquals(1, grid.getCount());
        // A click at position 0 must finish the gallery with RESULT_OK and the file's path under
        // "filePath", the key MainActivity reads.
        grid.performItemClick(null, 0, 0);

        assertEquals(Activity.RESULT_OK, shadowOf(gallery).getResultCode());
        assertEquals(image.getPath(), shadowOf(gallery).getResultIntent().getStringExtra("filePath"));
        assertTrue(gallery.isFinishing());
    }

    @Test
    public void aPermanentDenialOffersTheAppSettings() {
        GalleryActivity gallery = open();
        // The rationale flag is left false, so Dexter reports this single denial as permanent. The
        // dialog it leads to offers the app settings.
        deny(startDexter());

        click((AlertDialog) ShadowAlertDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);
        // Settings open for a result with request code 101, for the app's own package, and the
        // gallery finishes at the same time.
        ShadowActivity.IntentForResult settings = shadowOf(gallery).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.intent.getAction());
        assertEquals("package:com.gardalix.storymaker", settings.intent.getDataString());
        assertEquals(101, settings.requestCode);
        assertTrue(gallery.isFinishing());
    }

    @Test
    public void theRationaleContinuesOrCancelsTheRequest() {
        // This flag makes Dexter ask for a rationale before prompting, which brings up a dialog
        // instead of the system prompt.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE, true);

        GalleryActivity gallery = open();
        startDexter();
        // Cancel cancels the token, so the gallery finishes without ever prompting.
        click((AlertDialog) ShadowAlertDialog.getLatestDialog(), DialogInterface.BUTTON_NEGATIVE);
        assertTrue(gallery.isFinishing());

        // A second gallery is opened because the first has finished. The latest dialog then
        // belongs to the new one.
        gallery = open();
        Activity dexter = startDexter();
        click((AlertDialog) ShadowAlertDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);
        // OK only continues the request, so the gallery stays open until the prompt that follows
        // is denied.
        assertFalse(gallery.isFinishing());
        deny(dexter);
        assertTrue(gallery.isFinishing());
    }

    @Test
    public void backClosesTheOverlayFirstThenTheGallery() {
        shadowOf(app).grantPermissions(STORAGE);
        GalleryActivity gallery = open();
        View container = gallery.findViewById(R.id.container);

        // A shown fragment makes the container visible. The first back removes that fragment and
        // hides the container without finishing. The title bar's back button then closes the
        // gallery.
        gallery.showFragment(new Fragment());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, container.getVisibility());
        gallery.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, container.getVisibility());
        assertNull(gallery.getSupportFragmentManager().findFragmentById(R.id.container));
        assertFalse(gallery.isFinishing());

        gallery.findViewById(R.id.btn_rightBar_back).performClick();
        assertTrue(gallery.isFinishing());
    }

    @Test
    public void aFailedBannerFallsBackToAdMob() {
        // Only an AdMob ID for the gallery banner is stored. The test expects the first banner
        // attempt to fail, and the container to show an AdMob AdView carrying the stored ID as its
        // first child.
        new AppConfig(app).putString("banner_gallery_admob", "gallery-admob");
        shadowOf(app).grantPermissions(STORAGE);
        LinearLayout fallback = open().findViewById(R.id.adBannerContainer);

        assertEquals(View.VISIBLE, fallback.getVisibility());
        assertEquals("gallery-admob", ((AdView) fallback.getChildAt(0)).getAdUnitId());
    }
}
