/*
 * Small static helpers the screens share: resource colours, a folder in shared storage,
 * registering a file with the media scanner, and opening a Play Store page by package name.
 */
package app.glitter.motion.photo.core.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;

import androidx.core.content.ContextCompat;

import com.rctstudios.motionphoto.motionpicture.glittereffect.R;

import java.io.File;

public class AppUtils {
    public static int getColor(Context context, int id) {
        return ContextCompat.getColor(context, id);
    }

    /**
     * The folder of that name in the device's shared storage, made if it is missing.
     */
    public static File getAppFolder(String name) {
        // The folder sits under the root of shared storage, and name may hold a subpath, such as
        // the test's "MotionPhoto/Videos".
        File folder = new File(Environment.getExternalStorageDirectory(), name);
        // mkdirs also makes missing parents. Its result is ignored, because the folder may already
        // exist.
        folder.mkdirs();
        return folder;
    }

    /**
     * Has the media scanner add the file, so the device's gallery shows it.
     */
    public static void addToGallery(Context context, File file) {
        // The scan runs asynchronously. The null MIME types let the scanner judge the type from
        // the file, and no callback is passed.
        MediaScannerConnection.scanFile(context, new String[]{file.getPath()}, null, null);
    }

    public static void openProVersion(Activity activity) {
        // The pro package name is a string resource, passed on to openStorePage.
        openStorePage(activity, activity.getString(R.string.pro_package));
    }

    public static void openStorePage(Activity activity, String packageName) {
        // An https link, so any app that handles it can open the page. If no app does,
        // startActivity throws ActivityNotFoundException.
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
    }
}
