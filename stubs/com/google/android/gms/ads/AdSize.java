// Stand-in for the AdMob SDK, which no registry serves (see README): it never fills an ad by itself.
package com.google.android.gms.ads;

public class AdSize {
    /**
     * Carries no dimensions here, unlike the SDK's banner size.
     */
    public static final AdSize BANNER = new AdSize();
}
