/*
 * Home screen with two buttons: one opens the gallery, where a photo is picked to start a new
 * project, and the other opens the album of saved files. It keeps no state. Each tap starts a
 * screen on top of this one, so back returns here.
 */
package com.valtano.motionphoto.motionpicture.glittereffect.activities;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.rctstudios.motionphoto.motionpicture.glittereffect.R;
import com.valtano.motionphoto.motionpicture.glittereffect.activities.gallery.GalleryActivity;
import com.valtano.motionphoto.motionpicture.glittereffect.activities.myalbum.MyAlbumActivity;

/**
 * Home screen: opens the gallery, to make a video, or the album of saved videos.
 */
public class MainActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Both screens start fresh on each tap, with no extras.
        findViewById(R.id.btGallery).setOnClickListener(v -> startActivity(new Intent(this, GalleryActivity.class)));
        findViewById(R.id.btMyAlbum).setOnClickListener(v -> startActivity(new Intent(this, MyAlbumActivity.class)));
    }
}
