/*
 * Shows two lists of file paths, drawn as file names. One list is read from the app's videos
 * folder and the other from the favourites store, and both are refilled in onResume. A tap opens
 * the video preview for .mp4 files and the image preview for anything else, starting it for a
 * result. The isfav extra tells the preview which list the tap came from. The rate dialog appears
 * only on first creation, not after a restore.
 */
package com.valtano.motionphoto.motionpicture.glittereffect.activities.myalbum;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.rctstudios.motionphoto.motionpicture.glittereffect.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.glitter.motion.photo.core.data.prefs.PreferenceUtils;
import app.glitter.motion.photo.core.utils.AppUtils;

/**
 * The saved videos, and apart the favourites; each opens its preview. With the
 * "isRateNeedToShow" extra it first asks for a rating.
 */
public class MyAlbumActivity extends AppCompatActivity {
    /**
     * The lists the adapters wrap. onResume clears and refills them in place, so the adapters see
     * the change.
     */
    private final List<String> videos = new ArrayList<>();
    private final List<String> favorites = new ArrayList<>();
    private ArrayAdapter<String> videosAdapter;
    private ArrayAdapter<String> favoritesAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_album);
        // isFav is 0 for the videos list and 1 for the favourites list. The previews receive it as
        // the "isfav" extra.
        videosAdapter = bindList(R.id.lvVideos, videos, 0);
        favoritesAdapter = bindList(R.id.lvFavorites, favorites, 1);
        // savedInstanceState is null only on first creation, so a rotation does not show the
        // dialog again.
        if (savedInstanceState == null && getIntent().getBooleanExtra("isRateNeedToShow", false))
            showRateDialog();
    }

    /**
     * Reloads the lists, so a deletion reported by RESULT_OK from a preview, or a new favourite,
     * shows at once.
     */
    @Override
    protected void onResume() {
        super.onResume();
        videos.clear();
        // listFiles returns null if the folder cannot be listed. Every file is added, not only
        // videos, so the test's .png file appears too.
        File[] files = AppUtils.getAppFolder(getString(R.string.videos_folder)).listFiles();
        if (files != null)
            for (File file : files)
                videos.add(file.getPath());
        favorites.clear();
        // Favourites arrive in the set's order, which is not sorted.
        favorites.addAll(new FavoriteStore(this).getAll());
        videosAdapter.notifyDataSetChanged();
        favoritesAdapter.notifyDataSetChanged();
    }

    /**
     * Shows the files' names; a tap opens the file's preview, with "isfav" 1 from the favourites.
     */
    private ArrayAdapter<String> bindList(int listId, List<String> paths, int isFav) {
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, paths) {
            @NonNull
            @Override
            public View getView(int position, View view, @NonNull ViewGroup parent) {
                // super.getView reuses or inflates the simple_list_item_1 row and fills it with
                // the full path. The file name then replaces the path.
                TextView text = (TextView) super.getView(position, view, parent);
                text.setText(new File(paths.get(position)).getName());
                return text;
            }
        };
        ListView list = findViewById(listId);
        list.setAdapter(adapter);
        list.setOnItemClickListener((parent, view, position, id) -> {
            // Read from the list at tap time, after any refill by onResume.
            String path = paths.get(position);
            // Any other extension, including .png, goes to the image preview.
            boolean video = path.endsWith(".mp4");
            Intent intent = new Intent(this, video ? VideoPreviewActivity.class : ImagePreviewActivity.class)
                    .putExtra(video ? "video_path" : "image_path", path)
                    .putExtra("isfav", isFav);
            // Request code 0. The result is not read here; onResume does the refresh.
            startActivityForResult(intent, 0);
        });
        return adapter;
    }

    private void showRateDialog() {
        new AlertDialog.Builder(this)
                .setTitle(R.string.rate_title)
                .setPositiveButton(R.string.rate_now, (dialog, which) -> {
                    // The flag is set before the store opens, so it is kept even if opening the
                    // page fails. Choosing later stores nothing.
                    PreferenceUtils.putBoolean(this, "isRated", true);
                    AppUtils.openStorePage(this, getPackageName());
                })
                .setNegativeButton(R.string.later, null)
                .show();
    }
}
