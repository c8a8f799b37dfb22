/*
 * A static, app-wide list of bitmaps. Project.loadData appends to it, and EditActivity shows its
 * last entry.
 */
package com.valtano.motionphoto.motionpicture.glittereffect.views;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

/**
 * The bitmaps that the editor and the save screen share; closing the save screen recycles them.
 */
public class ViewRecycler {
    public static List<Bitmap> bitmaps = new ArrayList<>();
}
