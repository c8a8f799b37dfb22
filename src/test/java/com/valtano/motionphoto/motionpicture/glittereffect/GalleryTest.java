/*
 * Checks the gallery screen. open() builds it and idles so that the photos load into the static
 * ImageCache.items in media-store order. The tests check the square grid cells, the tab titles and
 * the fragment each tab shows, that both exit buttons empty the cache and finish, and that any
 * activity result opens crop. The banner count holds only because no AdMob ad is filled.
 */
package com.valtano.motionphoto.motionpicture.glittereffect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.view.View;
import android.view.View.MeasureSpec;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.rctstudios.motionphoto.motionpicture.glittereffect.R;
import com.valtano.motionphoto.motionpicture.glittereffect.activities.CropImageActivity;
import com.valtano.motionphoto.motionpicture.glittereffect.activities.gallery.GalleryActivity;
import com.valtano.motionphoto.motionpicture.glittereffect.activities.gallery.data.ImageCache;
import com.valtano.motionphoto.motionpicture.glittereffect.activities.gallery.fragments.PhotoFragment;
import com.valtano.motionphoto.motionpicture.glittereffect.appcenter.widget.SquareLayout;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;

public class GalleryTest extends AppTest {
    private GalleryActivity open() {
        GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class).setup().get();
        idle();
        return gallery;
    }

    @Test
    public void photoTabShowsTheDevicesPhotosInSquareCells() throws Exception {
        String first = photo("a.png", 40, 30, Color.RED);
        String second = photo("b.png", 30, 40, Color.BLUE);
        GalleryActivity gallery = open();
        // The order is the order the photos were written, since Media returns rows in insertion
        // order.
        assertEquals(Arrays.asList(first, second), ImageCache.items);
        GridView grid = gallery.findViewById(R.id.gridPhotos);
        View cell = grid.getAdapter().getView(1, null, grid);
        assertTrue(cell instanceof SquareLayout);
        // With the width exactly 300 and the height unspecified, the square cell measures its
        // height to 300.
        cell.measure(MeasureSpec.makeMeasureSpec(300, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        assertEquals(300, cell.getMeasuredHeight());
        // The AdMob banner found no ad, so an Audience Network banner follows it.
        assertEquals(2, ((LinearLayout) gallery.findViewById(R.id.fbbanner)).getChildCount());
    }

    @Test
    public void tabsSetTheTitleAndInstagramHasNoFragment() {
        GalleryActivity gallery = open();
        gallery.tabLayout.getTabAt(1).select();
        idle();
        assertEquals("Instagram", gallery.titleView.getText().toString());
        assertFalse(gallery.getSupportFragmentManager().findFragmentById(R.id.simpleFrameLayout) instanceof PhotoFragment);
        gallery.tabLayout.getTabAt(0).select();
        idle();
        assertEquals("Photo", gallery.titleView.getText().toString());
        assertTrue(gallery.getSupportFragmentManager().findFragmentById(R.id.simpleFrameLayout) instanceof PhotoFragment);
    }

    @Test
    public void everyExitEmptiesTheCacheAndAnyResultOpensCrop() throws Exception {
        photo("a.png", 40, 30, Color.RED);
        // The gallery is reopened for each exit, and each open refills the cache before the exit
        // empties it.
        for (int exit : new int[]{R.id.iv_back, R.id.iv_close}) {
            GalleryActivity gallery = open();
            assertFalse(ImageCache.items.isEmpty());
            click(gallery, exit);
            assertTrue(ImageCache.items.isEmpty());
            assertTrue(gallery.isFinishing());
        }
        // Request code 7 with resultCode 0, which is RESULT_CANCELED, and null data still starts
        // crop.
        open().onActivityResult(7, 0, null);
        assertEquals(CropImageActivity.class.getName(), nextStarted().getComponent().getClassName());
    }
}
