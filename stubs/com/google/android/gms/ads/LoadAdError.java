// Stand-in for the AdMob SDK, which no registry serves (see README): it never fills an ad by itself.
package com.google.android.gms.ads;

public class LoadAdError {
    /** The SDK's code for a request that found no ad. */
    public static final int NO_FILL = 3;

    /**
     * Always no fill here; the SDK reports the actual error code.
     */
    public int getCode() {
        return NO_FILL;
    }
}
