/*
 * Builds ACTION_SEND intents that carry a content URI from the FileProvider whose authority is the
 * package name plus ".provider". The intent grants the receiving app read access to that one URI.
 * It is sent either through the system chooser or straight to one app by package name, with a
 * toast when that app is missing.
 */
package com.valtano.motionphoto.motionpicture.glittereffect.activities.myalbum;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * Sends an image or a video file to another app, through the manifest's FileProvider.
 */
public class ShareUtils {
    /**
     * Package names of apps that shareToApp can target directly.
     */
    public static final String FACEBOOK = "com.facebook.katana";
    public static final String INSTAGRAM = "com.instagram.android";
    public static final String WHATSAPP = "com.whatsapp";

    private static Intent sendIntent(Activity activity, String path, String type) {
        // getUriForFile throws IllegalArgumentException for a path outside the provider's
        // configured roots.
        return new Intent(Intent.ACTION_SEND).setType(type)
                .putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(activity, activity.getPackageName() + ".provider", new File(path)))
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
    }

    private static String type(boolean isImage) {
        return isImage ? "image/*" : "video/*";
    }

    /**
     * Lets the user pick the app.
     */
    public static void shareImage(Activity activity, String path, boolean isImage) {
        // A null title leaves the chooser with its default title.
        activity.startActivity(Intent.createChooser(sendIntent(activity, path, type(isImage)), null));
    }

    public static void shareToApp(Activity activity, String path, String packageName, boolean isImage) {
        try {
            // With a package set, no chooser shows. startActivity throws ActivityNotFoundException
            // when no activity in that package takes the intent.
            activity.startActivity(sendIntent(activity, path, type(isImage)).setPackage(packageName));
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, "The app is not installed", Toast.LENGTH_SHORT).show();
        }
    }

    public static void shareViaEmail(Activity activity, String path) {
        // The message/rfc822 type limits the chooser to apps that handle mail. The file URI still
        // goes as the stream.
        activity.startActivity(Intent.createChooser(sendIntent(activity, path, "message/rfc822"), null));
    }
}
