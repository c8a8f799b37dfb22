// Stand-in for the Audience Network SDK, which no registry serves (see README): it never fills an ad by itself.
package com.facebook.ads;

public interface InterstitialAdListener extends AdListener {
    void onInterstitialDisplayed(Ad ad);

    void onInterstitialDismissed(Ad ad);
}
