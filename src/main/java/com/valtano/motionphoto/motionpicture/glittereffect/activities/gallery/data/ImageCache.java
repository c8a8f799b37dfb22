/*
 * One static, app-wide list of photo paths, cleared and refilled by PhotoFragment.loadPhotos and
 * read by its grid.
 */
package com.valtano.motionphoto.motionpicture.glittereffect.activities.gallery.data;

import java.util.ArrayList;
import java.util.List;

/**
 * The paths of the device's photos that the gallery shows.
 */
public class ImageCache {
    public static List<String> items = new ArrayList<>();
}
