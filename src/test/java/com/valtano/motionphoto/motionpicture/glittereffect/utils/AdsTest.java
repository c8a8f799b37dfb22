/*
 * Tests BaseApp's ad helpers, where an ad load succeeds only when a test calls fillNextLoad first.
 * startApp runs before each test: with nothing ready, it starts "first" at once and begins loading
 * both interstitials. A typical test fills the next load, calls again so a load starts, idles to
 * deliver it, and drains "first". It then checks that a ready interstitial holds back the next
 * intent until the looper idles. Other tests check that an unfilled AdMob banner is followed by an
 * Audience Network one, and how native ads fill their layouts.
 */
package com.valtano.motionphoto.motionpicture.glittereffect.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.NativeAdLayout;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.rctstudios.motionphoto.motionpicture.glittereffect.R;
import com.valtano.motionphoto.motionpicture.glittereffect.AppTest;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** BaseApp's ads, over the stand-ins: an ad fills only where a test asks for it. */
public class AdsTest extends AppTest {
    BaseApp app;

    @Before
    public void startApp() {
        // The cast holds because the app's application class is BaseApp, as StartAppTest asserts.
        app = (BaseApp) RuntimeEnvironment.getApplication();
        idle();
        // Nothing ready: starts at once and reloads both interstitials.
        app.showInterstitialThenStart(app, new Intent("first"));
        assertEquals("first", nextStarted().getAction());
    }

    @Test
    public void readyAdMobInterstitialStartsTheIntentWhenClosed() {
        MobileAds.fillNextLoad();
        app.showInterstitialThenStart(app, new Intent("first"));
        idle();
        // Pops the "first" intent, so the later null check shows that nothing new started.
        nextStarted();
        assertTrue(app.admobInterstitial.isLoaded());
        app.showInterstitialThenStart(app, new Intent("next"));
        // The ready ad is shown instead, and the intent is held until the looper idles.
        assertNull(nextStarted());
        idle();
        assertEquals("next", nextStarted().getAction());
    }

    @Test
    public void readyAudienceNetworkInterstitialStartsTheIntentWhenDismissed() {
        AudienceNetworkAds.fillNextLoad();
        app.showInterstitialThenStart(app, new Intent("first"));
        idle();
        nextStarted();
        assertTrue(app.fbInterstitial.isAdLoaded());
        app.showInterstitialThenStart(app, new Intent("next"));
        assertNull(nextStarted());
        idle();
        assertEquals("next", nextStarted().getAction());
    }

    @Test
    public void showOrLoadShowsTheReadyAdAndLoadsAnother() {
        // Nothing is loaded yet, so this first call only loads. The filled load later comes from
        // the showInterstitialThenStart call that follows.
        app.showInterstitialOrLoad(app);
        MobileAds.fillNextLoad();
        app.showInterstitialThenStart(app, new Intent("first"));
        idle();
        InterstitialAd shown = app.admobInterstitial;
        app.showInterstitialOrLoad(app);
        // Showing uses up the loaded ad, and the field gets a new interstitial for the next load.
        assertFalse(shown.isLoaded());
        assertNotSame(shown, app.admobInterstitial);
    }

    @Test
    public void unfilledAdMobBannerFallsBackToAudienceNetwork() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout container = new LinearLayout(activity);
        app.loadAdMobBanner(activity, container);
        idle();
        // The AdMob banner stays first and the Audience Network AdView is added after it, at index
        // 1.
        assertEquals(2, container.getChildCount());
        assertTrue(container.getChildAt(1) instanceof com.facebook.ads.AdView);
    }

    @Test
    public void nativeAdsFillTheirLayouts() {
        FrameLayout adContainer = new FrameLayout(app);
        NativeAdLayout fbLayout = new NativeAdLayout(app, null);
        AudienceNetworkAds.fillNextLoad();
        app.loadAdMobNative(app, adContainer, fbLayout);
        idle();
        // Only the Audience Network load was filled, so the native ad goes into fbLayout and
        // adContainer stays empty.
        assertEquals(0, adContainer.getChildCount());
        View fbNative = fbLayout.getChildAt(0);
        assertEquals(View.INVISIBLE, fbNative.findViewById(R.id.native_ad_call_to_action).getVisibility());
        // Exactly one view, the ad options view, is put in the ad-choices container.
        assertEquals(1, ((LinearLayout) fbNative.findViewById(R.id.ad_choices_container)).getChildCount());

        MobileAds.fillNextLoad();
        app.loadAdMobNative(app, adContainer, fbLayout);
        idle();
        UnifiedNativeAdView adView = (UnifiedNativeAdView) adContainer.getChildAt(0);
        // The body and star-rating views are hidden but keep their space, while the icon view is
        // gone and takes none.
        assertEquals(View.INVISIBLE, adView.getBodyView().getVisibility());
        assertEquals(View.GONE, adView.getIconView().getVisibility());
        assertEquals(View.INVISIBLE, adView.getStarRatingView().getVisibility());
    }
}
