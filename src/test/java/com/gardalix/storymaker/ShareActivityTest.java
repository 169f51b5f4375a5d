package com.gardalix.storymaker;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.widget.ImageView;


import com.gardalix.storymaker.activity.ShareActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class ShareActivityTest {
    private static final String[] STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    @Test
    public void sharesTheFileToThePackageOnceStoragePermissionIsGranted() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // A real 4 by 4 PNG is written so that decoding the preview has valid data to read.
        File image = new File(app.getFilesDir(), "story.png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent intent = new Intent(app, ShareActivity.class).putExtra("savedImageFile", image);
        ShareActivity share = Robolectric.buildActivity(ShareActivity.class, intent).setup().get();
        ImageView screenshot = share.findViewById(R.id.screenshot);
        // The preview arrives asynchronously, so the test polls up to 50 times at 20 ms each,
        // about one second in all. Each round idles the looper so the result can be delivered.
        for (int i = 0; i < 50 && screenshot.getDrawable() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(screenshot.getDrawable());

        share.findViewById(R.id.btn_instagram).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(share).getLastRequestedPermission();
        assertEquals(100, request.requestCode);
        assertArrayEquals(STORAGE, request.requestedPermissions);
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(share).getNextStartedActivity().getAction());
        // The permission prompt is the only started activity, which shows that nothing was shared
        // before permission was granted.
        assertNull(shadowOf(share).getNextStartedActivity());

        shadowOf(app).grantPermissions(STORAGE);
        share.findViewById(R.id.btn_instagram).performClick();
        Intent chooser = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        assertEquals("com.instagram.android", send.getPackage());
        // The expected URI is the provider authority, a "files" segment and the file name, which
        // ties it to the file in getFilesDir().
        assertEquals(Uri.parse("content://com.gardalix.storymaker.provider/files/story.png"),
                send.getParcelableExtra(Intent.EXTRA_STREAM));

        share.findViewById(R.id.close_page).performClick();
        assertTrue(share.isFinishing());
    }
}
