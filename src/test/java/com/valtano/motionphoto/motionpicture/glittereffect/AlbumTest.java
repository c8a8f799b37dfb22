/*
 * Robolectric tests of the album and its two previews, over a videos folder filled through photo
 * with two .mp4 names and one .png name. Each test drives the real activities by taps, then
 * follows the intents they start into new preview activities, so the path from list to preview to
 * result is checked end to end. The helpers reload the lists through a pause and resume, open a
 * file by tapping its row, and confirm a deletion through the preview's dialog.
 */
package com.valtano.motionphoto.motionpicture.glittereffect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.widget.ListAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;

import com.rctstudios.motionphoto.motionpicture.glittereffect.R;
import com.valtano.motionphoto.motionpicture.glittereffect.activities.myalbum.FavoriteStore;
import com.valtano.motionphoto.motionpicture.glittereffect.activities.myalbum.ImagePreviewActivity;
import com.valtano.motionphoto.motionpicture.glittereffect.activities.myalbum.MyAlbumActivity;
import com.valtano.motionphoto.motionpicture.glittereffect.activities.myalbum.VideoPreviewActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Map;

import app.glitter.motion.photo.core.data.prefs.PreferenceUtils;
import app.glitter.motion.photo.core.utils.AppUtils;

public class AlbumTest extends AppTest {
    /**
     * The a.mp4 path. b.mp4 exists only to bring the count to three.
     */
    private String video;
    private String image;
    private ActivityController<MyAlbumActivity> album;

    @Before
    public void fillVideosFolder() throws Exception {
        // FileProvider caches its roots statically, beyond the storage of the test that made them.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
        // The album lists getAppFolder of its videos_folder string, so this must be the same
        // folder for the lists to see the files.
        AppUtils.getAppFolder("MotionPhoto/Videos");
        video = photo("MotionPhoto/Videos/a.mp4", 8, 8, Color.RED);
        photo("MotionPhoto/Videos/b.mp4", 8, 8, Color.RED);
        image = photo("MotionPhoto/Videos/c.png", 8, 8, Color.RED);
        // setup runs create, start and resume, so the lists are filled once here.
        album = Robolectric.buildActivity(MyAlbumActivity.class).setup();
    }

    private ListAdapter list(int id) {
        // A pause and resume reruns onResume, which rereads the folder and the favourites.
        album.pause().resume();
        return ((ListView) album.get().findViewById(id)).getAdapter();
    }

    /** Taps the file's line in the list and opens the screen that the tap asks for. */
    private <T extends Activity> T open(int listId, String path, Class<T> preview) {
        ListView list = album.get().findViewById(listId);
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            if (list.getAdapter().getItem(i).equals(path)) list.performItemClick(null, i, 0);
        // The album starts previews for a result, so the intent is taken from the
        // started-for-result queue.
        Intent intent = shadowOf(album.get()).getNextStartedActivityForResult().intent;
        // The favourites list must pass 1 and the videos list 0. A -1 would mean the extra is
        // missing.
        assertEquals(listId == R.id.lvFavorites ? 1 : 0, intent.getIntExtra("isfav", -1));
        // Builds the preview from the same intent, as the system would.
        return Robolectric.buildActivity(preview, intent).setup().get();
    }

    private static void confirmDelete(Activity preview) {
        click(preview, R.id.iv_delete);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // The preview reports the deletion with RESULT_OK and closes itself.
        assertEquals(Activity.RESULT_OK, shadowOf(preview).getResultCode());
        assertTrue(preview.isFinishing());
    }

    @Test
    public void videoPlaysBecomesFavouriteSharesAndDeletes() {
        // Three rows, a.mp4, b.mp4 and c.png, because the album lists every file in the folder.
        assertEquals(3, list(R.id.lvVideos).getCount());
        VideoPreviewActivity preview = open(R.id.lvVideos, video, VideoPreviewActivity.class);
        // Opening from the videos list starts playback.
        assertTrue(preview.videoView.isPlaying());
        click(preview, R.id.iv_fav);
        assertEquals("Added To Favourite..", ShadowToast.getTextOfLatestToast());
        assertTrue(preview.favButton.isSelected());

        click(preview, R.id.iv_whatsup_share);
        Intent share = nextStarted();
        // The share goes straight to one package, with the video MIME type and a content URI from
        // the FileProvider.
        assertEquals("com.whatsapp", share.getPackage());
        assertEquals("video/*", share.getType());
        Uri uri = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", uri.getScheme());

        // The new favourite appears once the lists reload.
        assertEquals(1, list(R.id.lvFavorites).getCount());
        // Deleting from the favourites list only removes the favourite: the file stays and the
        // favourites count drops to 0.
        confirmDelete(open(R.id.lvFavorites, video, VideoPreviewActivity.class));
        assertTrue(new File(video).exists());
        assertEquals(0, list(R.id.lvFavorites).getCount());

        // Deleting from the videos list removes the file itself, leaving two rows.
        confirmDelete(open(R.id.lvVideos, video, VideoPreviewActivity.class));
        assertFalse(new File(video).exists());
        assertEquals(2, list(R.id.lvVideos).getCount());
    }

    @Test
    public void imageShowsTogglesFavouriteOncePerSecondSharesAndDeletes() throws Exception {
        ImagePreviewActivity preview = open(R.id.lvVideos, image, ImagePreviewActivity.class);
        // Waits up to 250 rounds of 20 ms, five seconds in all, for the drawable to appear.
        for (int i = 0; i < 250 && preview.previewImage.getDrawable() == null; i++) {
            Thread.sleep(20); // Glide decodes on its own threads.
            idle();
        }
        assertNotNull(preview.previewImage.getDrawable());
        // Two presses in quick succession. The image is still a favourite afterwards, as the
        // test's name expects toggling to be limited to once per second.
        click(preview, R.id.iv_fav);
        preview.favoriteButton.performClick();
        assertTrue(new FavoriteStore(preview).isFavorite(image));
        click(preview, R.id.iv_fav);
        assertFalse(preview.favoriteButton.isSelected());

        click(preview, R.id.iv_share_image);
        Intent chooser = nextStarted();
        // A plain share goes through a chooser, so the type is checked on the wrapped
        // EXTRA_INTENT.
        assertEquals("image/*", chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getType());

        // Made a favourite again, so the test can check that deletion also removes it from the
        // store.
        new FavoriteStore(preview).add(image);
        confirmDelete(preview);
        assertFalse(new File(image).exists());
        assertFalse(new FavoriteStore(preview).isFavorite(image));
    }

    @Test
    public void rateRequestOpensTheStorePageAndIsRememberedOnRating() {
        // A new album with the extra set shows the rate dialog during creation.
        album = Robolectric.buildActivity(MyAlbumActivity.class, new Intent().putExtra("isRateNeedToShow", true)).setup();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(PreferenceUtils.getBoolean(album.get(), "isRated"));
        // The store link ends with the app's own package name as its id parameter.
        assertTrue(nextStarted().getDataString().endsWith("id=" + album.get().getPackageName()));
    }
}
