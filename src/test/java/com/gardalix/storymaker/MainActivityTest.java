/*
 * Checks MainActivity's round trip. The gallery button must start GalleryActivity for a result
 * with the gallery title and mode 0. A RESULT_OK reply carrying "filePath" must then start
 * ShareActivity with that path as a File.
 */
package com.gardalix.storymaker;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.gardalix.storymaker.activity.GalleryActivity;
import com.gardalix.storymaker.activity.ShareActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void opensTheGalleryAndSharesThePickedImage() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.btn_gallery).performClick();

        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(GalleryActivity.class.getName(), request.intent.getComponent().getClassName());
        // Expects R.string.gallery to resolve to "Gallery" under the test's default resources.
        assertEquals("Gallery", request.intent.getStringExtra("title"));
        assertEquals(0, request.intent.getIntExtra("mode", -1));

        // receiveResult delivers the reply through onActivityResult with the same request code the
        // launch used.
        shadowOf(main).receiveResult(request.intent, Activity.RESULT_OK,
                new Intent().putExtra("filePath", "/sdcard/Pictures/a.jpg"));
        Intent share = shadowOf(main).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        // File equality compares paths, so the extra must be a File for the same path string.
        assertEquals(new File("/sdcard/Pictures/a.jpg"), share.getSerializableExtra("savedImageFile"));
    }
}
