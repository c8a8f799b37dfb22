// Stand-in for the Audience Network SDK, which no registry serves (see README): it never fills an ad by itself.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

import java.util.List;

/** A filled native ad of the stand-in has no assets. */
public class NativeAd extends AdBase {
    public NativeAd(Context context, String placementId) {
    }

    public void unregisterView() {
    }

    /**
     * Does nothing here; the SDK makes the given views clickable and logs impressions.
     */
    public void registerViewForInteraction(View view, MediaView mediaView, MediaView iconView, List<View> clickableViews) {
    }

    public String getAdvertiserName() {
        return null;
    }

    public String getAdBodyText() {
        return null;
    }

    public String getAdSocialContext() {
        return null;
    }

    public boolean hasCallToAction() {
        return false;
    }

    public String getAdCallToAction() {
        return null;
    }

    public String getSponsoredTranslation() {
        return null;
    }
}
