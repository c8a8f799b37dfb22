// Stand-in for the Audience Network SDK, which no registry serves (see README): it never fills an ad by itself.
package com.facebook.ads;

/** What the stand-in's interstitial and native ads share: loading and its report. */
public abstract class AdBase implements Ad {
    AdListener listener;
    private boolean loaded;

    public LoadAdConfig buildLoadAdConfig() {
        return new LoadAdConfig();
    }

    /**
     * Fetches nothing and ignores the config beyond its listener; the outcome rests entirely on
     * AudienceNetworkAds.deliver.
     */
    public void loadAd(LoadAdConfig config) {
        listener = config.listener;
        AudienceNetworkAds.deliver(() -> {
            loaded = true;
            if (listener != null) listener.onAdLoaded(this);
        }, () -> {
            // The error carries no code or message, unlike the SDK's.
            if (listener != null) listener.onError(this, new AdError());
        });
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    void consume() {
        loaded = false;
    }
}
