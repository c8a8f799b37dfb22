/*
 * Runs the export off the main thread. onPreExecute shows the dialog and reports the start.
 * doInBackground builds one RGB frame from the photo and encodes it repeatedly. onProgressUpdate
 * and onPostExecute pass percentages and the result to the listener on the main thread. Every
 * frame is the same picture, so the clip is a still image lasting the set duration. setDuration,
 * setWithoutLogo and setListener must be called before execute, since the later steps read those
 * fields.
 */
package app.glitter.motion.photo.core.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.AsyncTask;

import org.jcodec.api.SequenceEncoder;
import org.jcodec.common.model.ColorSpace;
import org.jcodec.common.model.Picture;

import java.io.File;

import app.glitter.motion.photo.core.model.Project;

/**
 * Writes the project's photo as an H.264 mp4 of the given size: execute(path, logo), where the
 * logo is drawn in the bottom right corner of every frame unless the video is saved without it.
 * The progress dialog follows the activity that is attached.
 */
public class VideoExportTask extends AsyncTask<Object, Integer, File> {
    /**
     * Frames per second. With the duration in ms, the frame count is duration * 10 / 1000.
     */
    public static final int FRAME_RATE = 10;
    private Activity activity;
    private final Project project;
    private final int width;
    private final int height;
    /**
     * In ms. A value under 100 gives zero frames, so the encoding loop does not run.
     */
    private int duration;
    private boolean withoutLogo;
    private Listener listener;
    private ProgressDialog progressDialog;
    /**
     * The text of the exception caught in the background, handed to onError.
     */
    private String error;

    /**
     * Every method is called on the main thread: onStart before the background work, onProgress
     * with percentages, then onComplete or onError.
     */
    public interface Listener {
        void onStart(int progresso);

        void onProgress(int progresso);

        void onComplete(File file);

        void onError(String message);
    }

    public VideoExportTask(Activity activity, Project project, int width, int height) {
        this.activity = activity;
        this.project = project;
        // H.264 frames here are 4:2:0, which takes even sides: an odd side loses its last pixel.
        this.width = width & ~1;
        // Example: a 1080 x 1351 request gives a 1080 x 1350 video, because & ~1 clears the lowest
        // bit.
        this.height = height & ~1;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    /**
     * Nothing to do: the size that the resolution gives comes with the constructor.
     */
    public void setResolution(int resolution) {
    }

    public void setWithoutLogo(boolean withoutLogo) {
        this.withoutLogo = withoutLogo;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void detach() {
        // After this, the callbacks skip the dialog while activity is null, but they still call
        // the listener.
        progressDialog.dismiss();
        activity = null;
    }

    public void attach(Activity activity) {
        // Only stores the activity. showProgress builds a new dialog from whichever activity is
        // stored.
        this.activity = activity;
    }

    public boolean isRunning() {
        // AsyncTask reports RUNNING from execute until onPostExecute has returned.
        return getStatus() == Status.RUNNING;
    }

    public void showProgress() {
        // Needs a non-null activity, so it is called while one is attached.
        progressDialog = new ProgressDialog(activity);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        // Back cannot hide the dialog mid-export. The horizontal style runs from 0 to 100 by
        // default, which matches the published percentages.
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    @Override
    protected void onPreExecute() {
        showProgress();
        // onPreExecute runs on the main thread before doInBackground, so the dialog is up before
        // the first progress update.
        listener.onStart(0);
    }

    @Override
    protected File doInBackground(Object... params) {
        // The params are positional: [0] is the output path as a String and [1] is the logo
        // Bitmap.
        File file = new File((String) params[0]);
        Bitmap logo = (Bitmap) params[1];
        try {
            // The photo is scaled to the even size, then copied to a mutable ARGB_8888 bitmap. A
            // Canvas draws only into a mutable bitmap, and getPixels then yields 32-bit ARGB ints.
            Bitmap frame = Bitmap.createScaledBitmap(BitmapFactory.decodeFile(project.getPhotoPath()), width, height, true)
                    .copy(Bitmap.Config.ARGB_8888, true);
            if (!withoutLogo) {
                // The logo takes a quarter of the frame's width.
                int logoWidth = width / 4;
                // Multiplying before dividing keeps the logo's aspect ratio: a 200 x 100 logo on a
                // 720-wide frame is drawn at 180 x 90.
                int logoHeight = logoWidth * logo.getHeight() / logo.getWidth();
                // The rectangle's right and bottom edges are the frame's, so the logo sits flush
                // in the corner. A null source rectangle draws the whole logo.
                new Canvas(frame).drawBitmap(logo, null, new Rect(width - logoWidth, height - logoHeight, width, height), null);
            }
            // One int per pixel, row by row. The stride equals width because the array has no
            // padding.
            int[] pixels = new int[width * height];
            frame.getPixels(pixels, 0, width, 0, 0, width, height);
            // jcodec's RGB planes hold each channel less 128.
            Picture picture = Picture.create(width, height, ColorSpace.RGB);
            // The loop stores three bytes per pixel in plane 0: red, green and blue in turn.
            byte[] rgb = picture.getPlaneData(0);
            for (int i = 0; i < pixels.length; i++) {
                // Each channel is shifted out of the ARGB int and offset, so 255 becomes 127 and 0
                // becomes -128. Alpha is dropped.
                rgb[3 * i] = (byte) (((pixels[i] >> 16) & 0xff) - 128);
                rgb[3 * i + 1] = (byte) (((pixels[i] >> 8) & 0xff) - 128);
                rgb[3 * i + 2] = (byte) ((pixels[i] & 0xff) - 128);
            }
            SequenceEncoder encoder = SequenceEncoder.createSequenceEncoder(file, FRAME_RATE);
            // Example: 6000 ms gives 6000 * 10 / 1000 = 60 frames. Integer division drops a
            // partial frame, so 6050 ms also gives 60.
            int frames = duration * FRAME_RATE / 1000;
            for (int i = 1; i <= frames; i++) {
                encoder.encodeNativeFrame(picture);
                // Percent done after frame i: frame 30 of 60 publishes 50, and the last frame
                // always publishes 100.
                publishProgress(i * 100 / frames);
            }
            // finish completes the mp4 file after the last frame.
            encoder.finish();
            return file;
        } catch (Exception e) {
            error = e.toString();
            return null;
        }
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        // The dialog is updated only while an activity is attached. The listener is told either
        // way.
        if (activity != null)
            progressDialog.setProgress(values[0]);
        listener.onProgress(values[0]);
    }

    @Override
    protected void onPostExecute(File file) {
        if (activity != null)
            progressDialog.dismiss();
        // A null file means the background step caught an exception.
        if (file != null)
            listener.onComplete(file);
        else
            listener.onError(error);
    }
}
