/*
 * Shows the project from the intent and opens the save screen for it. The photo reaches the view
 * through ViewRecycler.bitmaps: showPhoto asks the project to decode its photo into that list,
 * then shows the last element. The save screen can recycle those bitmaps, after which
 * onSaveCanceled loads a fresh copy. The static instance gives other screens the latest editor and
 * its photoView.
 */
package com.valtano.motionphoto.motionpicture.glittereffect.activities;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.rctstudios.motionphoto.motionpicture.glittereffect.R;
import com.valtano.motionphoto.motionpicture.glittereffect.views.ViewRecycler;

import app.glitter.motion.photo.core.db.DatabaseHelper;
import app.glitter.motion.photo.core.model.Project;

/**
 * Shows the project's photo; save opens the save screen for the project.
 */
public class EditActivity extends AppCompatActivity {
    /**
     * Set to the last editor created. This class never clears it.
     */
    public static EditActivity instance;
    /**
     * Public, so EditorSession.release can clear its drawable.
     */
    public ImageView photoView;
    private Project project;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo);
        instance = this;
        project = getIntent().getParcelableExtra(SaveActivity.projectExtraKey);
        photoView = findViewById(R.id.ivPhoto);
        Button save = findViewById(R.id.btAction);
        save.setText(R.string.save);
        // Passes the project on under the same key it arrived with.
        save.setOnClickListener(v -> startActivity(new Intent(this, SaveActivity.class).putExtra(SaveActivity.projectExtraKey, project)));
        showPhoto();
    }

    /**
     * The save screen recycled the photo that this screen showed: load and show it again.
     */
    public void onSaveCanceled() {
        showPhoto();
    }

    private void showPhoto() {
        project.loadData(this, DatabaseHelper.getInstance(this));
        // Takes the last bitmap, which loadData has just appended.
        photoView.setImageBitmap(ViewRecycler.bitmaps.get(ViewRecycler.bitmaps.size() - 1));
    }
}
