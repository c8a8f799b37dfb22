/*
 * Wraps one Mobile Ads rewarded-video instance for the save screen, kept in a static field between
 * init and destroy. loadAd sends one request at a time, guarded by a flag that the loaded and
 * failed callbacks reset. A finished load enables the save screen's no-logo option, a reward
 * starts a save, and closing the ad starts the next load. init must come before getInstance. pause
 * and resume follow the screen's lifecycle, and resume also points the callbacks at the resumed
 * screen.
 */
package app.glitter.motion.photo.core.utils;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.rctstudios.motionphoto.motionpicture.glittereffect.R;
import com.valtano.motionphoto.motionpicture.glittereffect.activities.SaveActivity;

/**
 * The rewarded ad of the save screen: watching it saves the video without the logo.
 */
public class AdManager implements RewardedVideoAdListener {
    /**
     * Each init replaces this field and destroy clears it, so getInstance returns null before init
     * and after destroy.
     */
    private static AdManager instance;
    private final RewardedVideoAd rewardedAd;
    private final String adUnitId;
    /**
     * Receives the ad callbacks. It is not final because resume swaps it.
     */
    private SaveActivity saveScreen;
    /**
     * True from a request until its loaded or failed callback, so loadAd sends no second request
     * in between.
     */
    private boolean loading;

    private AdManager(SaveActivity saveScreen) {
        this.saveScreen = saveScreen;
        // The ad unit id comes from the app's string resources.
        adUnitId = saveScreen.getString(R.string.admobrewarded);
        rewardedAd = MobileAds.getRewardedVideoAdInstance(saveScreen);
        rewardedAd.setRewardedVideoAdListener(this);
    }

    public static void init(SaveActivity saveScreen) {
        instance = new AdManager(saveScreen);
    }

    public static AdManager getInstance() {
        return instance;
    }

    /**
     * Starts a load unless an ad is loaded or loading.
     */
    public void loadAd() {
        if (!loading && !rewardedAd.isLoaded()) {
            loading = true;
            rewardedAd.loadAd(adUnitId, new AdRequest.Builder().build());
        }
    }

    public boolean isAdLoaded() {
        return rewardedAd.isLoaded();
    }

    public void showAd() {
        rewardedAd.show();
    }

    public void pause(Context context) {
        rewardedAd.pause(context);
    }

    /**
     * The save screen that resumes is the one that the reward saves.
     */
    public void resume(Context context) {
        saveScreen = (SaveActivity) context;
        rewardedAd.resume(context);
    }

    public void destroy(Context context) {
        rewardedAd.destroy(context);
        instance = null;
    }

    @Override
    public void onRewardedVideoAdLoaded() {
        loading = false;
        saveScreen.setSaveWithoutLogoEnabled(true);
        saveScreen.updateAdStatus();
    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int errorCode) {
        // Clearing the flag lets the next loadAd call try again. Nothing else happens on a
        // failure.
        loading = false;
    }

    @Override
    public void onRewarded(RewardItem reward) {
        // The reward alone starts the save. Closing the ad afterwards only loads the next one.
        saveScreen.startSave(true);
    }

    @Override
    public void onRewardedVideoAdClosed() {
        // Loads the next ad at once, so it is ready if the user asks again.
        loadAd();
    }
}
