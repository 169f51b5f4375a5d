/*
 * Starts the gallery screen for a result from a button, and when an image comes back it forwards
 * that image to the share screen. The request code links the two steps: the click listener sends
 * it with the launch, and onActivityResult acts only when the same code returns with RESULT_OK.
 */
package com.gardalix.storymaker;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.gardalix.storymaker.activity.GalleryActivity;
import com.gardalix.storymaker.activity.ShareActivity;

import java.io.File;

/**
 * Main screen. Its button opens the gallery, and the picked image goes on to the share screen.
 */
public class MainActivity extends FragmentActivity {
    /**
     * onActivityResult matches this request code; it ignores any other code and any cancelled
     * result.
     */
    private static final int REQUEST_GALLERY = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        findViewById(R.id.btn_gallery).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, GalleryActivity.class);
                intent.putExtra("title", getString(R.string.gallery));
                intent.putExtra("mode", 0);
                startActivityForResult(intent, REQUEST_GALLERY);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_GALLERY && resultCode == RESULT_OK) {
            Intent intent = new Intent(this, ShareActivity.class);
            // The gallery returns a path string under "filePath". It is wrapped in a File, which
            // travels to the share screen as a Serializable extra under "savedImageFile".
            intent.putExtra("savedImageFile", new File(data.getStringExtra("filePath")));
            startActivity(intent);
        }
    }
}
