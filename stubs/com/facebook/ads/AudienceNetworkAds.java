// Stand-in for the Audience Network SDK, which no registry serves (see README): it never fills an ad by itself.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AudienceNetworkAds {
    private static boolean nextLoadFills;

    /**
     * Does nothing here, where the SDK initializes itself before ads load.
     */
    public static void initialize(Context context) {
    }

    /** For a test's own call only: the next load of any Audience Network ad fills. */
    public static void fillNextLoad() {
        nextLoadFills = true;
    }

    /** Reports a load on the main thread, as the SDK does: no fill unless fillNextLoad was called. */
    static void deliver(Runnable filled, Runnable noFill) {
        Runnable result = nextLoadFills ? filled : noFill;
        nextLoadFills = false;
        new Handler(Looper.getMainLooper()).post(result);
    }
}
