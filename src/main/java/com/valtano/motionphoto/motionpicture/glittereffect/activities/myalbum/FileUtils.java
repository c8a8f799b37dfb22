/*
 * Removes a file both from disk and from the MediaStore files table, so galleries stop listing it.
 */
package com.valtano.motionphoto.motionpicture.glittereffect.activities.myalbum;

import android.content.Context;
import android.provider.MediaStore;

import java.io.File;

public class FileUtils {
    /**
     * Deletes the file and its entry in the device's gallery.
     */
    public static void deleteFile(Context context, String path) {
        // The result of delete is ignored, so the MediaStore row is removed even when the file is
        // already gone.
        new File(path).delete();
        context.getContentResolver().delete(MediaStore.Files.getContentUri("external"),
                MediaStore.MediaColumns.DATA + " = ?", new String[]{path});
    }
}
