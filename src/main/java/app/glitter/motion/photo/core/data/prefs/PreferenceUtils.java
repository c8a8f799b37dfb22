/*
 * Static getters and setters over one private shared-preferences file named "settings". Every call
 * fetches the file again from the given context, so callers keep no handle, and any context of the
 * app reads the same values.
 */
package app.glitter.motion.photo.core.data.prefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings, such as the save count and whether the user has rated the app.
 */
public class PreferenceUtils {
    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences("settings", Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(Context context, String key) {
        // A key that was never written reads as false.
        return preferences(context).getBoolean(key, false);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        // apply() changes the in-memory value at once, so later reads see it, and writes the file
        // to disk in the background.
        preferences(context).edit().putBoolean(key, value).apply();
    }

    public static int getInt(Context context, String key, int defaultValue) {
        return preferences(context).getInt(key, defaultValue);
    }

    public static void putInt(Context context, String key, int value) {
        preferences(context).edit().putInt(key, value).apply();
    }
}
