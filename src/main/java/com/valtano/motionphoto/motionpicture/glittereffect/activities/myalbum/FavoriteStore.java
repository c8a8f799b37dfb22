/*
 * Keeps a set of favourite file paths as the keys of a private preferences file named "favorites".
 * The stored value is always true; only whether a key is present counts.
 */
package com.valtano.motionphoto.motionpicture.glittereffect.activities.myalbum;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Set;

/**
 * The paths of the favourite files, kept in shared preferences across restarts.
 */
public class FavoriteStore {
    private final SharedPreferences preferences;

    public FavoriteStore(Context context) {
        preferences = context.getSharedPreferences("favorites", Context.MODE_PRIVATE);
    }

    public Set<String> getAll() {
        // The keys of the map that getAll returns, as read at the time of the call.
        return preferences.getAll().keySet();
    }

    public boolean isFavorite(String path) {
        return preferences.contains(path);
    }

    public void add(String path) {
        // Adding the same path twice only rewrites the same key.
        preferences.edit().putBoolean(path, true).apply();
    }

    public void remove(String path) {
        preferences.edit().remove(path).apply();
    }
}
