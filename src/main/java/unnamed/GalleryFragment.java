/*
 * Builds a three-column grid of the image files found by walking the public DCIM and Pictures
 * folders recursively, newest first by last-modified time. The scan runs on the calling thread
 * each time the view is created. The adapter loads thumbnails from the resulting list with Glide,
 * and the click listener reads the tapped file from the same list. The host must be a
 * GalleryActivity, because the click casts getActivity() to that class before handing it the path.
 */
package unnamed;

import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.gardalix.storymaker.activity.GalleryActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * A grid of the device's images (jpg, jpeg and png under DCIM and Pictures, newest first). A tap
 * hands the image's path to GalleryActivity.finishWithFilePath.
 */
public class GalleryFragment extends Fragment {

    public static GalleryFragment newInstance() {
        return new GalleryFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final List<File> images = new ArrayList<>();
        collectImages(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), images);
        collectImages(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), images);
        Collections.sort(images, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                // The arguments are reversed, b before a, so larger timestamps sort first. For
                // example, times 100 and 200 end up in the order 200, 100.
                return Long.compare(b.lastModified(), a.lastModified());
            }
        });

        GridView gridView = new GridView(inflater.getContext());
        gridView.setNumColumns(3);
        // The layout id 0 is never inflated, because getView is overridden and builds its own
        // cells.
        gridView.setAdapter(new ArrayAdapter<File>(inflater.getContext(), 0, images) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // convertView can only be a cell this adapter made earlier, so the cast holds.
                // Only new cells get the fixed height of 300 pixels and the center crop.
                ImageView imageView = (ImageView) convertView;
                if (imageView == null) {
                    imageView = new ImageView(parent.getContext());
                    imageView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 300));
                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                }
                // Glide loads on every bind, recycled cells included, so a reused cell shows the
                // file at this position and not the file it held before.
                Glide.with(imageView).load(getItem(position)).into(imageView);
                return imageView;
            }
        });
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ((GalleryActivity) getActivity()).finishWithFilePath(images.get(position).getPath());
            }
        });
        return gridView;
    }

    private static void collectImages(File folder, List<File> images) {
        File[] files = folder.listFiles();
        // listFiles returns null for a folder that is missing or unreadable, so that branch adds
        // nothing.
        if (files == null) {
            return;
        }
        for (File file : files) {
            // Lowercasing makes the extension test ignore case, so "IMG.JPG" counts. Folders are
            // descended into whatever their names are.
            String name = file.getName().toLowerCase();
            if (file.isDirectory()) {
                collectImages(file, images);
            } else if (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png")) {
                images.add(file);
            }
        }
    }
}
