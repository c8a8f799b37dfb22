/*
 * Drives creating and saving a video end to end. openSaveScreen walks gallery, crop, edit and
 * save, building each activity from the intent the one before it started. export clicks a save
 * control, waits on the screen's VideoExportTask and checks whether the screen finished.
 * cornerLuma decodes the MP4 with JCodec to check its size and length, and whether the
 * bottom-right corner is bright where the logo would be. The tests cover default and tuned
 * settings, the rewarded path without a logo, a failing export, recreation during export and
 * closing back to the editor.
 */
package com.valtano.motionphoto.motionpicture.glittereffect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.WindowManager;
import android.widget.GridView;

import com.google.android.gms.ads.MobileAds;
import com.rctstudios.motionphoto.motionpicture.glittereffect.R;
import com.valtano.motionphoto.motionpicture.glittereffect.activities.CropImageActivity;
import com.valtano.motionphoto.motionpicture.glittereffect.activities.EditActivity;
import com.valtano.motionphoto.motionpicture.glittereffect.activities.SaveActivity;
import com.valtano.motionphoto.motionpicture.glittereffect.activities.gallery.GalleryActivity;
import com.valtano.motionphoto.motionpicture.glittereffect.activities.myalbum.MyAlbumActivity;

import org.jcodec.api.FrameGrab;
import org.jcodec.common.DemuxerTrackMeta;
import org.jcodec.common.io.NIOUtils;
import org.jcodec.common.model.Picture;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaScannerConnection;

import java.io.File;

import app.glitter.motion.photo.core.data.prefs.PreferenceUtils;
import app.glitter.motion.photo.core.db.DatabaseHelper;
import app.glitter.motion.photo.core.model.Project;
import app.glitter.motion.photo.core.utils.AppUtils;
import app.glitter.motion.photo.core.utils.VideoExportTask;

public class CreateSaveTest extends AppTest {
    /**
     * Fully opaque and dark: its luma is about 70, so a corner brighter than 150 shows the logo
     * and one under 100 shows none.
     */
    private static final int BLUE = 0xFF2040C0;

    /** From the gallery to the save screen, as a user goes. */
    private SaveActivity openSaveScreen() {
        GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class).setup().get();
        // Lets the gallery load the media list before the grid is clicked, so position 0 is the
        // first photo the test wrote.
        idle();
        ((GridView) gallery.findViewById(R.id.gridPhotos)).performItemClick(null, 0, 0);
        // Each screen is built from the intent its predecessor started; nextStarted pops them in
        // order.
        CropImageActivity crop = Robolectric.buildActivity(CropImageActivity.class, nextStarted()).setup().get();
        click(crop, R.id.btAction);
        assertTrue(crop.isFinishing());
        EditActivity edit = Robolectric.buildActivity(EditActivity.class, nextStarted()).setup().get();
        click(edit, R.id.btAction);
        return Robolectric.buildActivity(SaveActivity.class, nextStarted()).setup().get();
    }

    /** Waits for the export that the click starts; returns the video and the screen that opens next. */
    private static Intent export(SaveActivity save, Runnable click, boolean saved) throws Exception {
        // The first idle runs what the click posted, so exportTask is set. get() then blocks until
        // the background export ends, and the second idle delivers its result to the main thread,
        // which is when the screen finishes and the next one starts. If no task was created, the
        // wait is skipped and only the finishing check remains.
        click.run();
        idle();
        VideoExportTask task = save.exportTask;
        if (task != null) task.get();
        idle();
        assertEquals(saved, save.isFinishing());
        return nextStarted();
    }

    private static File video(Project project) {
        return new File(AppUtils.getAppFolder("MotionPhoto/Videos"), project.getName() + ".mp4");
    }

    /** The brightness of the video's first frame near its bottom right corner, where the logo goes. */
    private static int cornerLuma(File video, int width, int height, double seconds) throws Exception {
        FrameGrab grab = FrameGrab.createFrameGrab(NIOUtils.readableChannel(video));
        DemuxerTrackMeta meta = grab.getVideoTrack().getMeta();
        // Checks that the encoded size and length match, allowing 0.2 s of slack on the length.
        assertEquals(width, meta.getVideoCodecMeta().getSize().getWidth());
        assertEquals(height, meta.getVideoCodecMeta().getSize().getHeight());
        assertEquals(seconds, meta.getTotalDuration(), 0.2);
        Picture frame = grab.getNativeFrame();
        // Luma rows are getPlaneWidth(0) long, which can exceed the video width, so the index uses
        // it. JCodec keeps samples as signed bytes shifted down by 128, and adding 128 restores 0
        // to 255. For 720x480 this reads row 475, column 715.
        return frame.getPlaneData(0)[(height - 5) * frame.getPlaneWidth(0) + width - 5] + 128;
    }

    @Test
    public void photoBecomesAProjectAndAnMp4WithTheLogo() throws Exception {
        String photo = photo("photo.png", 1200, 800, BLUE);
        SaveActivity save = openSaveScreen();
        Project project = DatabaseHelper.getInstance(save).getProject(save.project.getId());
        assertEquals(photo, project.getPhotoPath());
        assertEquals(1200, project.getWidth());
        assertEquals(800, project.getHeight());
        // Defaults for a 1200x800 photo: half its size, 600x400.
        assertEquals("6 seconds", save.tempoText.getText().toString());
        assertEquals("600x400", save.resolutionText.getText().toString());
        // Stays disabled because no rewarded ad was filled, so no ad has loaded.
        assertFalse(save.saveWithoutLogoButton.isEnabled());
        assertEquals("Loading ad…", save.adStatusText.getText().toString());

        // The expected values fit a length of 10 s minus the progress in ms: 2000 gives 8 s here,
        // and 8000 gives 2 s in the next test.
        save.tempoSeekBar.setProgress(2000);
        assertEquals("8 seconds", save.tempoText.getText().toString());
        save.resolutionSeekBar.setProgress(1);
        assertEquals("602x401", save.resolutionText.getText().toString());
        // The ideal-size label jumps to 1080x720 and turns the accent colour; moving the seek bar
        // afterwards overrides that size.
        save.findViewById(R.id.txTamanhoIdeal).performClick();
        assertEquals("1080x720", save.resolutionText.getText().toString());
        assertEquals(save.getColor(R.color.colorAccent), save.<android.widget.TextView>findViewById(R.id.txTamanhoIdeal).getCurrentTextColor());
        save.resolutionSeekBar.setProgress(120);
        assertEquals("720x480", save.resolutionText.getText().toString());

        // With rateCount at 2 before saving, the album intent carries isRateNeedToShow as true;
        // the next test sets 3 and the extra is absent.
        PreferenceUtils.putInt(save, "rateCount", 2);
        Intent next = export(save, () -> save.findViewById(R.id.btSalvar).performClick(), true);
        assertTrue(cornerLuma(video(project), 720, 480, 8) > 150);
        // The saved video's path is handed to the media scanner.
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(video(project).getPath()));
        assertEquals(MyAlbumActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("isRateNeedToShow", false));
    }

    @Test
    public void watchedAdSavesWithoutTheLogo() throws Exception {
        Project project = new Project(0, "reward", photo("reward.png", 600, 400, BLUE), 600, 400, 6000, 600);
        project.save(DatabaseHelper.getInstance(RuntimeEnvironment.getApplication()));
        // The next ad load succeeds, so the rewarded ad loads and the without-logo button is
        // enabled once the looper idles.
        MobileAds.fillNextLoad();
        // Skips the gallery flow and passes the saved project straight in under projectExtraKey.
        SaveActivity save = Robolectric.buildActivity(SaveActivity.class, new Intent(RuntimeEnvironment.getApplication(), SaveActivity.class)
                .putExtra(SaveActivity.projectExtraKey, project)).setup().get();
        idle();
        assertTrue(save.saveWithoutLogoButton.isEnabled());
        assertEquals("Ad loaded", save.adStatusText.getText().toString());
        save.tempoSeekBar.setProgress(8000);
        // 602x401: the odd side loses a pixel, as H.264 wants.
        save.resolutionSeekBar.setProgress(1);

        click(save, R.id.btSalvarSemLogo);
        // The neutral choice starts no export; it opens a link whose data ends in
        // "glittereffect.pro".
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        idle();
        assertTrue(nextStarted().getDataString().endsWith("glittereffect.pro"));
        PreferenceUtils.putInt(save, "rateCount", 3);
        click(save, R.id.btSalvarSemLogo);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        Intent next = export(save, () -> dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick(), true);
        // A dark corner means no logo. The video is 2 s long, and its height is 400 rather than
        // 401.
        assertTrue(cornerLuma(video(project), 602, 400, 2) < 100);
        assertFalse(next.hasExtra("isRateNeedToShow"));
    }

    @Test
    public void failedExportLeavesTheScreenTouchable() throws Exception {
        String photo = photo("gone.png", 600, 400, BLUE);
        SaveActivity save = openSaveScreen();
        // Deleting the photo after the screen opens makes the export fail.
        assertTrue(new File(photo).delete());
        export(save, () -> save.findViewById(R.id.btSalvar).performClick(), false);
        // Touch is blocked while exporting; after the failure the flag must be cleared again, and
        // no video file may remain.
        assertEquals(0, save.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        assertFalse(video(save.project).exists());
    }

    @Test
    public void exportLocksRotationAndGoesOnAcrossRecreation() throws Exception {
        Project project = new Project(0, "rotated", photo("rotated.png", 600, 400, BLUE), 600, 400, 6000, 600);
        project.save(DatabaseHelper.getInstance(RuntimeEnvironment.getApplication()));
        ActivityController<SaveActivity> controller = Robolectric.buildActivity(SaveActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SaveActivity.class).putExtra(SaveActivity.projectExtraKey, project)).setup();
        controller.get().findViewById(R.id.btSalvar).performClick();
        // Rotation is locked as soon as the export starts, before any idle.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LOCKED, controller.get().getRequestedOrientation());
        VideoExportTask task = controller.get().exportTask;
        Dialog progress = ShadowDialog.getLatestDialog();
        controller.recreate();
        // The running task survives recreation unchanged. The old progress dialog is closed and
        // the new screen shows its own.
        assertSame(task, controller.get().exportTask);
        assertTrue(task.isRunning());
        assertFalse(progress.isShowing());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        task.get();
        idle();
        assertTrue(video(project).exists());
    }

    @Test
    public void closingReturnsToTheEditorShowingThePhoto() throws Exception {
        photo("photo.png", 120, 80, BLUE);
        SaveActivity save = openSaveScreen();
        Bitmap shown = ((BitmapDrawable) EditActivity.instance.photoView.getDrawable()).getBitmap();
        click(save, R.id.ivSaveClose);
        // Closing recycles the bitmap the editor was showing and gives the editor a fresh one, so
        // it never draws a recycled bitmap.
        assertTrue(shown.isRecycled());
        assertFalse(((BitmapDrawable) EditActivity.instance.photoView.getDrawable()).getBitmap().isRecycled());
        assertTrue(save.isFinishing());
    }
}
