/*
 * Previews the photo that the editor session selected. Done stores that photo as a new project and
 * hands the project to the editor. Only the photo's bounds are decoded to fill in the width and
 * height, so no full bitmap is loaded here. The screen finishes itself, so back from the editor
 * skips it.
 */
package com.valtano.motionphoto.motionpicture.glittereffect.activities;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.rctstudios.motionphoto.motionpicture.glittereffect.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.glitter.motion.photo.core.db.DatabaseHelper;
import app.glitter.motion.photo.core.model.Project;
import app.glitter.motion.photo.core.utils.EditorSession;

/**
 * Shows the photo chosen in the gallery; done stores a new project of it and opens the editor.
 */
public class CropImageActivity extends AppCompatActivity {
    /**
     * The shortest duration, in ms, that the save screen offers at first.
     */
    public static final int defaultDuration = 6000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo);
        // Read once, so the click handler uses this path even if the session changes later.
        String photoPath = EditorSession.getInstance().getSelectedPhoto();
        Glide.with(this).load(photoPath).into((ImageView) findViewById(R.id.ivPhoto));
        Button done = findViewById(R.id.btAction);
        done.setText(R.string.done);
        done.setOnClickListener(v -> {
            BitmapFactory.Options size = new BitmapFactory.Options();
            // Decoding only the bounds fills in outWidth and outHeight without allocating pixels.
            // They stay -1 if the file cannot be decoded.
            size.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(photoPath, size);
            // A timestamp name: year, month and day, then hours, minutes and seconds. Locale.US
            // keeps the digits ASCII whatever the device's language.
            String name = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
            // id 0 makes save insert a new row. The project starts with the default duration and
            // the save screen's smallest resolution.
            Project project = new Project(0, name, photoPath, size.outWidth, size.outHeight, defaultDuration, SaveActivity.minResolution);
            // save sets the project's id before the project is parcelled, so the editor receives
            // the stored id.
            project.save(DatabaseHelper.getInstance(this));
            startActivity(new Intent(this, EditActivity.class).putExtra(SaveActivity.projectExtraKey, project));
            finish();
        });
    }
}
