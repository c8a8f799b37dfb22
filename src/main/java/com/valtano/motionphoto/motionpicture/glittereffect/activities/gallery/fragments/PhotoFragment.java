/*
 * Loads the device's image paths from the MediaStore into ImageCache.items, newest first, and
 * shows them in a grid with Glide. The list loads when the view is made and again when the
 * permission request is answered. A tap starts a fresh editor session holding only that path,
 * selected at index 0, and opens the crop screen, which reads the path from the session.
 */
package com.valtano.motionphoto.motionpicture.glittereffect.activities.gallery.fragments;

import android.Manifest;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.rctstudios.motionphoto.motionpicture.glittereffect.R;
import com.valtano.motionphoto.motionpicture.glittereffect.activities.CropImageActivity;
import com.valtano.motionphoto.motionpicture.glittereffect.activities.gallery.data.ImageCache;

import app.glitter.motion.photo.core.utils.EditorSession;

/**
 * A grid of the device's photos, newest first; tapping one makes a project of it.
 */
public class PhotoFragment extends Fragment {
    /**
     * Kept so the permission callback can refresh the grid.
     */
    private ArrayAdapter<String> adapter;

    public static PhotoFragment newInstance() {
        return new PhotoFragment();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        GridView grid = (GridView) inflater.inflate(R.layout.fragment_photo, container, false);
        // Loaded before the adapter is built, so the adapter wraps the filled list.
        loadPhotos();
        // ArrayAdapter uses this very list, so refilling it in place and calling
        // notifyDataSetChanged updates the grid.
        adapter = new ArrayAdapter<String>(requireContext(), R.layout.item_photo, ImageCache.items) {
            @NonNull
            @Override
            public View getView(int position, View view, @NonNull ViewGroup parent) {
                // Reuses a recycled cell when the grid offers one.
                if (view == null)
                    view = inflater.inflate(R.layout.item_photo, parent, false);
                // Glide loads the path off the main thread and ties the request to this fragment's
                // lifecycle.
                Glide.with(PhotoFragment.this).load(getItem(position)).into((ImageView) view.findViewById(R.id.ivPhoto));
                return view;
            }
        };
        grid.setAdapter(adapter);
        grid.setOnItemClickListener((parent, view, position, id) -> {
            EditorSession session = EditorSession.getInstance();
            // Clearing first leaves only the tapped photo, so index 0 is always that photo.
            session.clear();
            session.addPhoto(ImageCache.items.get(position));
            session.setSelectedIndex(0);
            startActivity(new Intent(getActivity(), CropImageActivity.class));
        });
        // Request code 0. The callback reloads the list whatever the answer is.
        requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);
        return grid;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Runs on grant or denial alike.
        loadPhotos();
        adapter.notifyDataSetChanged();
    }

    private void loadPhotos() {
        ImageCache.items.clear();
        // Asks only for the DATA column, the file path, sorted by DATE_ADDED in descending order.
        try (Cursor cursor = requireContext().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC")) {
            // The resolver may return null, so the cursor is checked. try-with-resources closes a
            // non-null cursor and skips a null one.
            while (cursor != null && cursor.moveToNext())
                ImageCache.items.add(cursor.getString(0));
        }
    }
}
