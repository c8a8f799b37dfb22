// Stand-in for the Audience Network SDK, which no registry serves (see README): it never fills an ad by itself.
package com.facebook.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdView extends FrameLayout implements Ad {
    /**
     * The placement id and size are ignored here; the SDK uses them to request the banner.
     */
    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
    }

    /** A banner with no listener: an unfilled load leaves it empty. */
    public void loadAd() {
    }
}
