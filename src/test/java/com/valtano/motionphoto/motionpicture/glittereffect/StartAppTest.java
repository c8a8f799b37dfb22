/*
 * Starts the app from its launcher intent and checks that the splash hands over between 4900 and
 * 5000 ms. It then builds whichever activity was started, draws its window into
 * target/start-screen.png and only afterwards checks that it is MainActivity, so a wrong screen
 * still gets captured. A second test checks the intents behind the home screen's two buttons.
 */
package com.valtano.motionphoto.motionpicture.glittereffect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.rctstudios.motionphoto.motionpicture.glittereffect.R;
import com.valtano.motionphoto.motionpicture.glittereffect.activities.MainActivity;
import com.valtano.motionphoto.motionpicture.glittereffect.activities.SplashScreen;
import com.valtano.motionphoto.motionpicture.glittereffect.activities.gallery.GalleryActivity;
import com.valtano.motionphoto.motionpicture.glittereffect.activities.myalbum.MyAlbumActivity;
import com.valtano.motionphoto.motionpicture.glittereffect.utils.BaseApp;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

import java.io.FileOutputStream;

/** Starts the app as Android does, and, as the README's start command, shows and draws its first screen. */
public class StartAppTest extends AppTest {
    @Test
    public void splashOpensHomeAfterFiveSeconds() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof BaseApp);
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Animation frames come with time only, as on a device, not all at once when the looper idles.
        ShadowChoreographer.setPaused(true);
        Activity splash = Robolectric.buildActivity(SplashScreen.class, launcher).setup().get();
        // After 4900 ms nothing has started; the next 100 ms reaches 5000 and the intent appears,
        // which pins the delay in that window.
        idle(4900);
        assertNull(nextStarted());
        idle(100);
        Intent intent = nextStarted();
        assertTrue(splash.isFinishing());
        // The screen is built from whatever class the intent names, instead of assuming
        // MainActivity.
        Activity shown = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        System.out.println("Screen shown: " + shown.getClass().getSimpleName());
        // With the choreographer paused, this is what lets layout and animation frames run before
        // drawing.
        idle(100);
        View screen = shown.getWindow().getDecorView();
        // createBitmap throws if the decor view has not been laid out to a nonzero size.
        Bitmap png = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(png));
        // Relative to the working directory; the target folder must already exist, or the stream
        // fails to open.
        try (FileOutputStream out = new FileOutputStream("target/start-screen.png")) {
            png.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        assertEquals(MainActivity.class, shown.getClass());
    }

    @Test
    public void homeOpensGalleryAndAlbum() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Each click first waits a second, so both pass the debounce.
        click(main, R.id.btGallery);
        assertEquals(GalleryActivity.class.getName(), nextStarted().getComponent().getClassName());
        click(main, R.id.btMyAlbum);
        assertEquals(MyAlbumActivity.class.getName(), nextStarted().getComponent().getClassName());
    }
}
