/*
 * Base for the app's Robolectric tests. Before each test it empties the shared photo list and
 * registers Media under the "media" authority, which is MediaStore's, so media queries return
 * exactly the photos that photo() wrote. After each test it ends any ad session. The helpers drive
 * the main looper, click after letting time pass, pop started intents and write solid-colour PNGs.
 * A test must call photo() before it opens a screen that queries the store, because each query
 * reads the list as it stands at that moment.
 */
package com.valtano.motionphoto.motionpicture.glittereffect;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.glitter.motion.photo.core.utils.AdManager;

/** What the tests share: the main looper, clicks, photo files, and a media store that lists them. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /** Stands in for Android's media provider, which Robolectric lacks. */
    public static class Media extends ContentProvider {
        /**
         * Static, so every provider instance and test sees the same list; registerMedia clears it
         * so that one test's paths never reach the next. Rows come back in insertion order.
         */
        static final List<String> photos = new ArrayList<>();

        public boolean onCreate() { return true; }

        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // Each row holds one value, so the projection must name exactly one column, or
            // MatrixCursor.addRow throws. The selection and sort order are ignored.
            MatrixCursor cursor = new MatrixCursor(projection);
            for (String photo : photos) cursor.addRow(new Object[]{photo});
            return cursor;
        }

        /**
         * Matches only on the first selection argument. It returns 1 when that path was listed,
         * and a null or empty args array throws.
         */
        public int delete(Uri uri, String selection, String[] args) { return photos.remove(args[0]) ? 1 : 0; }

        public String getType(Uri uri) { return null; }

        public Uri insert(Uri uri, ContentValues values) { return null; }

        public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    @Before
    public void registerMedia() {
        Media.photos.clear();
        Robolectric.setupContentProvider(Media.class, "media");
    }

    @After
    public void endAdSession() {
        if (AdManager.getInstance() != null) AdManager.getInstance().destroy(RuntimeEnvironment.getApplication());
    }

    protected static void idle() {
        // Runs everything already queued on the main looper without moving the clock, so delayed
        // posts stay pending.
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void idle(long millis) {
        // Moves the clock forward and runs what falls due. For example, idle(4900) leaves a post
        // delayed by 5000 ms still pending.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Clicks after a second has passed, so the previews' one-second debounce lets it through. */
    protected static void click(Activity activity, int id) {
        idle(1000);
        activity.findViewById(id).performClick();
    }

    protected static Intent nextStarted() {
        // Each call pops one intent, so a second call gives the next one, or null when none is
        // left.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Writes a photo of one colour into shared storage and the media store. */
    protected static String photo(String name, int width, int height, int color) throws IOException {
        File file = new File(Environment.getExternalStorageDirectory(), name);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG ignores the quality argument and is lossless, so the pixels keep the exact
            // colour.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Media.photos.add(file.getPath());
        return file.getPath();
    }
}
