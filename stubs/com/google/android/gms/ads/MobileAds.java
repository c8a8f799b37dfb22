// Stand-in for the AdMob SDK, which no registry serves (see README): it never fills an ad by itself.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.reward.RewardedVideoAd;

public class MobileAds {
    private static boolean nextLoadFills;

    public static void initialize(Context context) {
    }

    public static RewardedVideoAd getRewardedVideoAdInstance(Context context) {
        // A new instance on each call here, while the SDK returns one shared instance.
        return new RewardedVideoAd();
    }

    /** For a test's own call only: the next load of any AdMob ad fills. */
    public static void fillNextLoad() {
        nextLoadFills = true;
    }

    /** Reports a load on the main thread, as the SDK does: no fill unless fillNextLoad was called. */
    public static void deliver(Runnable filled, Runnable noFill) {
        Runnable result = nextLoadFills ? filled : noFill;
        nextLoadFills = false;
        new Handler(Looper.getMainLooper()).post(result);
    }
}
