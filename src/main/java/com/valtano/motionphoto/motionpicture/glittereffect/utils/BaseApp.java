/*
 * Application-wide ad helper that initialises the Audience Network and Google Mobile Ads SDKs at
 * startup and preloads one interstitial from each. Activities call it for banners, native ads and
 * interstitials. Its AdMob helpers fall back to the Audience Network when AdMob fails to load or
 * has nothing ready. Ad objects live in fields shared by all callers, and each load replaces the
 * stored instance, so only the latest request is tracked. The interstitial helpers read fields
 * that onCreate fills, which Android runs before any activity.
 */
package com.valtano.motionphoto.motionpicture.glittereffect.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.rctstudios.motionphoto.motionpicture.glittereffect.R;

import java.util.ArrayList;
import java.util.List;

public class BaseApp extends Application{
    /**
     * Current Audience Network interstitial; loadFbInterstitial replaces it with a new instance on
     * every call.
     */
    InterstitialAd fbInterstitial;
    /**
     * Listener built by the Audience Network branch of showInterstitialThenStart and passed to the
     * load that branch starts.
     */
    InterstitialAdListener interstitialListener;
    /**
     * Current AdMob interstitial, also replaced on every loadAdMobInterstitial call, so isLoaded
     * stays false until the new request completes.
     */
    com.google.android.gms.ads.InterstitialAd admobInterstitial;
    /**
     * Last loaded AdMob native ad; it is destroyed when a newer one arrives.
     */
    private UnifiedNativeAd admobNativeAd;

    /**
     * Latest Audience Network native request; onAdLoaded compares against it so a callback from a
     * replaced request is ignored.
     */
    private com.facebook.ads.NativeAd fbNativeAd;

    /**
     * The most recently inflated Audience Network native layout.
     */
    private LinearLayout nativeContainer;

    private void loadAdMobInterstitial(Context context) {
        // Creates a new instance on each call rather than reloading the old one; the ad unit id
        // comes from string resources.
        this.admobInterstitial = new com.google.android.gms.ads.InterstitialAd(context);
        this.admobInterstitial.setAdUnitId(getString(R.string.admobinterstitial));
        this.admobInterstitial.loadAd(new AdRequest.Builder().build());
    }

    private void loadFbInterstitial(Context context) {
        this.fbInterstitial = new InterstitialAd(context, getString(R.string.fbinterstitial));
        this.fbInterstitial.loadAd(this.fbInterstitial.buildLoadAdConfig().build());
    }

    /**
     * Shows the current AdMob interstitial if it is ready, then starts a new load either way. It
     * serves as the fallback when the Audience Network interstitial reports an error.
     */
    private void reloadAdMobInterstitial(Context context) {
        if (this.admobInterstitial.isLoaded()) {
            this.admobInterstitial.show();
        }
        loadAdMobInterstitial(context);
    }

    private void reloadFbInterstitial(Context context) {
        if (this.fbInterstitial.isAdLoaded()) {
            this.fbInterstitial.show();
        }
        loadFbInterstitial(context);
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }

    public void loadFbBanner(LinearLayout adContainer) {
        // A banner 50 dp high is added to the container before loading, with no listener, so the
        // view stays whatever the load outcome.
        AdView adView = new AdView(this, getString(R.string.fbbanner), AdSize.BANNER_HEIGHT_50);
        adContainer.addView(adView);
        adView.loadAd();
    }

    public void loadAdMobNative(final Context context, final FrameLayout adContainer, final NativeAdLayout fbNativeAdLayout) {
        // The native ad unit id is read from this Application's resources, while the ad view is
        // inflated with the caller's context.
        AdLoader.Builder adLoaderBuilder = new AdLoader.Builder(this, getString(R.string.admobnative));
        adLoaderBuilder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                // Destroys the previous native ad before keeping the new one, so at most one AdMob
                // native ad is held at a time.
                if (BaseApp.this.admobNativeAd != null) {
                    BaseApp.this.admobNativeAd.destroy();
                }
                BaseApp.this.admobNativeAd = unifiedNativeAd;
                UnifiedNativeAdView adView = (UnifiedNativeAdView) LayoutInflater.from(context)
                        .inflate(R.layout.admobnative, null);
                // Fills the view before attaching it; the containers are passed on so a video ad
                // can trigger the next load.
                BaseApp.this.populateAdMobNativeAd(context, unifiedNativeAd, adView, adContainer, fbNativeAdLayout);
                // Clearing first keeps a single ad in the container when this listener runs again,
                // for example after a reload at video end.
                adContainer.removeAllViews();
                adContainer.addView(adView);
            }
        });
        VideoOptions videoOptions = new VideoOptions.Builder().build();
        NativeAdOptions.Builder nativeAdOptionsBuilder = new NativeAdOptions.Builder();
        nativeAdOptionsBuilder.setVideoOptions(videoOptions);
        adLoaderBuilder.withNativeAdOptions(nativeAdOptionsBuilder.build());
        // On AdMob failure, the Audience Network native ad goes into the separate NativeAdLayout,
        // not into adContainer.
        adLoaderBuilder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                BaseApp.this.loadFbNative(context, fbNativeAdLayout);
            }
        });
        adLoaderBuilder.build().loadAd(new AdRequest.Builder().build());
    }

    public void loadFbNative(final Context context, final NativeAdLayout fbNativeAdLayout) {
        this.fbNativeAd = new com.facebook.ads.NativeAd(context, getString(R.string.fbnative));
        NativeAdListener nativeAdListener = new com.facebook.ads.NativeAdListener() {
            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Identity check: if loadFbNative ran again before this callback, fbNativeAd
                // points at the newer ad and the stale one is not shown.
                if (BaseApp.this.fbNativeAd != null && BaseApp.this.fbNativeAd == ad) {
                    BaseApp.this.populateFbNativeAd(BaseApp.this.fbNativeAd, fbNativeAdLayout);
                }
            }

            @Override
            public void onError(Ad ad, AdError adError) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }

            @Override
            public void onMediaDownloaded(Ad ad) {
            }
        };
        this.fbNativeAd.loadAd(this.fbNativeAd.buildLoadAdConfig().withAdListener(nativeAdListener).build());
    }

    public void loadAdMobBanner(Activity activity, final LinearLayout adContainer) {
        com.google.android.gms.ads.AdView adView = new com.google.android.gms.ads.AdView(activity);
        // Unlike the other helpers, this reads the unit id through the activity's resources.
        adView.setAdUnitId(activity.getString(R.string.banner));
        adView.setAdSize(com.google.android.gms.ads.AdSize.BANNER);
        adContainer.addView(adView);
        adView.loadAd(new AdRequest.Builder().build());
        // On failure, an Audience Network banner is added to the same container after the AdMob
        // view, which is not removed.
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                BaseApp.this.loadFbBanner(adContainer);
            }
        });
    }

    /**
     * AdMob wins when both are ready, and the network that was shown is reloaded afterwards. When
     * neither is ready, nothing is shown and no load starts, for example while both first requests
     * from onCreate are still pending.
     */
    public void showInterstitialOrLoad(Context context) {
        if (this.admobInterstitial.isLoaded()) {
            this.admobInterstitial.show();
            loadAdMobInterstitial(context);
        } else if (this.fbInterstitial.isAdLoaded()) {
            this.fbInterstitial.show();
            loadFbInterstitial(context);
        }
    }

    public void showInterstitialThenStart(final Context context, final Intent intent) {
        // Needed because startActivity runs on the Application context, not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // There are three outcomes. If AdMob is ready, the intent starts when its ad closes.
        // Otherwise, if the Audience Network is ready, it starts when that ad is dismissed.
        // Otherwise it starts at once and both networks reload.
        if (this.admobInterstitial.isLoaded()) {
            this.admobInterstitial.show();
            // The listener is set on the instance just shown; onAdClosed starts the intent and
            // then replaces that instance with a fresh load.
            this.admobInterstitial.setAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    // A load failure reported here shows an Audience Network ad if one is ready
                    // and reloads both networks; the intent is not started on this path.
                    reloadFbInterstitial(context);
                    loadAdMobInterstitial(context);
                }

                @Override
                public void onAdClosed() {
                    startActivity(intent);
                    loadAdMobInterstitial(context);
                }
            });
        } else if (this.fbInterstitial.isAdLoaded()) {
            this.fbInterstitial.show();
            // The listener is attached through a new loadAd call on the same instance, made after
            // show. Its dismissal callback starts the intent, and its error callback falls back to
            // AdMob.
            this.interstitialListener = new InterstitialAdListener() {
                @Override
                public void onAdClicked(Ad ad) {
                }

                @Override
                public void onAdLoaded(Ad ad) {
                }

                @Override
                public void onInterstitialDismissed(Ad ad) {
                    startActivity(intent);
                    loadFbInterstitial(context);
                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    reloadAdMobInterstitial(context);
                    loadFbInterstitial(context);
                }

                @Override
                public void onInterstitialDisplayed(Ad ad) {
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                }
            };
            this.fbInterstitial.loadAd(this.fbInterstitial.buildLoadAdConfig().withAdListener(this.interstitialListener).build());
        } else {
            // With nothing ready, navigation is not delayed, and both networks are reloaded for
            // the next call.
            startActivity(intent);
            loadFbInterstitial(context);
            loadAdMobInterstitial(context);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Both SDKs are initialised before the first loads, so the interstitial fields are
        // non-null for every later helper call.
        AudienceNetworkAds.initialize(this);
        MobileAds.initialize(this);
        loadAdMobInterstitial(this);
        loadFbInterstitial(this);
        c.n.a.l(this);
    }

    public void populateFbNativeAd(NativeAd fbNativeAd, NativeAdLayout fbNativeAdLayout) {
        // Detaches the ad from any earlier view before binding it to a newly inflated one.
        fbNativeAd.unregisterView();
        // Inflated with attachToRoot false and then added explicitly; each call adds another
        // container to fbNativeAdLayout without removing earlier ones.
        this.nativeContainer = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.fbnativecontainer, fbNativeAdLayout, false);
        fbNativeAdLayout.addView(this.nativeContainer);
        LinearLayout adChoicesContainer = this.nativeContainer.findViewById(R.id.ad_choices_container);
        AdOptionsView adOptionsView = new AdOptionsView(this, fbNativeAd, fbNativeAdLayout);
        // The container is cleared, then the AdChoices view is placed first in it.
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);
        MediaView nativeIcon = this.nativeContainer.findViewById(R.id.native_ad_icon);
        TextView nativeTitle = this.nativeContainer.findViewById(R.id.native_ad_title);
        MediaView nativeMedia = this.nativeContainer.findViewById(R.id.native_ad_media);
        TextView nativeSocialContext = this.nativeContainer.findViewById(R.id.native_ad_social_context);
        TextView nativeBody = this.nativeContainer.findViewById(R.id.native_ad_body);
        TextView sponsoredLabel = this.nativeContainer.findViewById(R.id.native_ad_sponsored_label);
        Button nativeCTA = this.nativeContainer.findViewById(R.id.native_ad_call_to_action);
        nativeTitle.setText(fbNativeAd.getAdvertiserName());
        nativeBody.setText(fbNativeAd.getAdBodyText());
        nativeSocialContext.setText(fbNativeAd.getAdSocialContext());
        // INVISIBLE keeps the space of a missing call to action.
        nativeCTA.setVisibility(fbNativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeCTA.setText(fbNativeAd.getAdCallToAction());
        sponsoredLabel.setText(fbNativeAd.getSponsoredTranslation());
        // Only the title and the call-to-action button are registered as clickable; media and icon
        // are passed as separate arguments.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeTitle);
        clickableViews.add(nativeCTA);
        fbNativeAd.registerViewForInteraction(this.nativeContainer, nativeMedia, nativeIcon, clickableViews);
    }

    /**
     * Binds every asset view, then fills it or hides it when the asset is null. Body, call to
     * action, price, store, rating and advertiser use INVISIBLE and keep their space. The icon
     * uses GONE.
     */
    public void populateAdMobNativeAd(final Context context, UnifiedNativeAd nativeAd, UnifiedNativeAdView adView, final FrameLayout adContainer, final NativeAdLayout fbNativeAdLayout) {
        // Asset views must be registered on the UnifiedNativeAdView before setNativeAd at the end,
        // which binds the ad to them.
        adView.setMediaView(adView.findViewById(R.id.ad_media));
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));
        adView.setPriceView(adView.findViewById(R.id.ad_price));
        adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
        adView.setStoreView(adView.findViewById(R.id.ad_store));
        adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));
        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
        // Headline and media are set without a null check, unlike the optional assets below.
        adView.getMediaView().setMediaContent(nativeAd.getMediaContent());
        if (nativeAd.getBody() == null) {
            adView.getBodyView().setVisibility(View.INVISIBLE);
        } else {
            adView.getBodyView().setVisibility(View.VISIBLE);
            ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        }
        if (nativeAd.getCallToAction() == null) {
            adView.getCallToActionView().setVisibility(View.INVISIBLE);
        } else {
            adView.getCallToActionView().setVisibility(View.VISIBLE);
            ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
        }
        if (nativeAd.getIcon() == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(nativeAd.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }
        if (nativeAd.getPrice() == null) {
            adView.getPriceView().setVisibility(View.INVISIBLE);
        } else {
            adView.getPriceView().setVisibility(View.VISIBLE);
            ((TextView) adView.getPriceView()).setText(nativeAd.getPrice());
        }
        if (nativeAd.getStore() == null) {
            adView.getStoreView().setVisibility(View.INVISIBLE);
        } else {
            adView.getStoreView().setVisibility(View.VISIBLE);
            ((TextView) adView.getStoreView()).setText(nativeAd.getStore());
        }
        if (nativeAd.getStarRating() == null) {
            adView.getStarRatingView().setVisibility(View.INVISIBLE);
        } else {
            ((RatingBar) adView.getStarRatingView()).setRating(nativeAd.getStarRating().floatValue());
            adView.getStarRatingView().setVisibility(View.VISIBLE);
        }
        if (nativeAd.getAdvertiser() == null) {
            adView.getAdvertiserView().setVisibility(View.INVISIBLE);
        } else {
            ((TextView) adView.getAdvertiserView()).setText(nativeAd.getAdvertiser());
            adView.getAdvertiserView().setVisibility(View.VISIBLE);
        }
        adView.setNativeAd(nativeAd);
        VideoController videoController = nativeAd.getVideoController();
        // Ads without video get no callback, so they stay until another load replaces them.
        if (videoController.hasVideoContent()) {
            // Reload a new native ad once the video of this one has ended.
            videoController.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
                @Override
                public void onVideoEnd() {
                    // On success, the reload destroys this ad and swaps the container's view; on
                    // AdMob failure it falls back to the Audience Network native ad.
                    loadAdMobNative(context, adContainer, fbNativeAdLayout);
                    super.onVideoEnd();
                }
            });
        }
    }
}
