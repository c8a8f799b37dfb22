// Stand-in for the Audience Network SDK, which no registry serves (see README): it never fills an ad by itself.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * show never calls onInterstitialDisplayed, which the SDK calls when the ad appears.
 */
public class InterstitialAd extends AdBase {
    public InterstitialAd(Context context, String placementId) {
    }

    /** Shows nothing: the ad reports that it was dismissed, on the main thread. */
    public void show() {
        consume();
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener instanceof InterstitialAdListener) ((InterstitialAdListener) listener).onInterstitialDismissed(this);
        });
    }
}
