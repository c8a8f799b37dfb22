/*
 * Runs a two-tab gallery screen whose content frame shows a photo list or, on the second tab, an
 * empty fragment. onCreate styles the window, records the static instance, builds both tabs, wires
 * listeners, shows the photo fragment first and loads a banner. Selecting a tab sets the title and
 * swaps the fragment in the shared frame. Any result delivered to this activity opens the crop
 * screen. Leaving the screen clears the shared ImageCache list before finishing.
 */
package com.valtano.motionphoto.motionpicture.glittereffect.activities.gallery;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.tabs.TabLayout;
import com.rctstudios.motionphoto.motionpicture.glittereffect.R;
import com.valtano.motionphoto.motionpicture.glittereffect.activities.CropImageActivity;
import com.valtano.motionphoto.motionpicture.glittereffect.activities.gallery.data.ImageCache;
import com.valtano.motionphoto.motionpicture.glittereffect.activities.gallery.fragments.PhotoFragment;
import com.valtano.motionphoto.motionpicture.glittereffect.utils.BaseApp;

public class GalleryActivity extends FragmentActivity implements View.OnClickListener {

    /**
     * Set to the running activity in onCreate and returned by getInstance; it stays null until the
     * first onCreate runs.
     */
    public static GalleryActivity instance = null;
    public TabLayout tabLayout;
    public TextView titleView;
    public ImageView closeButton;

    private void setupListeners() {
        closeButton.setOnClickListener(this);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            public void onTabReselected(TabLayout.Tab tab) {
            }

            public void onTabUnselected(TabLayout.Tab tab) {
            }

            // Position 0 gets a new PhotoFragment; position 1 leaves fragment null, so
            // showFragment puts a blank fragment in the frame and the title changes alone.
            public void onTabSelected(TabLayout.Tab tab) {
                Fragment fragment = null;
                int position = tab.getPosition();
                if (position == 0) {
                    titleView.setText(getResources().getString(R.string.Photo));
                    fragment = PhotoFragment.newInstance();
                } else if (position == 1) {
                    titleView.setText(getResources().getString(R.string.Instagram));
                }
                GalleryActivity.this.showFragment(fragment);
            }
        });
        // The first tab was selected in bindViews before this listener was attached, so
        // onTabSelected never fired for it; without this call the frame would start empty.
        showFragment(PhotoFragment.newInstance());
    }

    public static GalleryActivity getInstance() {
        return instance;
    }

    private void bindViews() {
        tabLayout = findViewById(R.id.simpleTabLayout);
        titleView = findViewById(R.id.tv_title);
        closeButton = findViewById(R.id.iv_close);
        // Tabs are added in this order, so their positions 0 and 1 match the checks in
        // onTabSelected.
        TabLayout.Tab tab = tabLayout.newTab();
        tab.setText(getResources().getString(R.string.Photo));
        tabLayout.addTab(tab);
        tab.select();
        TabLayout.Tab tab2 = tabLayout.newTab();
        tab2.setText(getResources().getString(R.string.Instagram));
        tabLayout.addTab(tab2);
    }

    public void showFragment(Fragment fragment) {
        // The Instagram tab has no fragment: an empty one clears the frame.
        if (fragment == null) fragment = new Fragment();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // replace drops whatever fragment the frame held, so only one tab's content is ever
        // attached at a time.
        transaction.replace(R.id.simpleFrameLayout, fragment);
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        transaction.commit();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Runs for every request and result code, including a cancelled result, so any return to
        // this screen leads to the crop screen.
        startActivity(new Intent(this, CropImageActivity.class));
    }

    @Override
    public void onBackPressed() {
        // Both the close icon and the back arrow route here, so either one clears the cache and
        // finishes.
        super.onBackPressed();
        ImageCache.items.clear();
        finish();
    }

    public void onClick(View view) {
        if (view.getId() == R.id.iv_close)
            onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature must be requested before setContentView; Android rejects it once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // setStatusBarColor and setNavigationBarColor exist only from API 21, and the bar colors
        // take effect only with FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS set.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            Drawable background = getResources().getDrawable(R.color.colorPrimary);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.transparent));
            window.setNavigationBarColor(getResources().getColor(R.color.transparent));
            window.setBackgroundDrawable(background);
        }
        setContentView(R.layout.activity_gallery1);

        instance = this;
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // bindViews must run first because setupListeners uses the tab layout and close button
        // fields it assigns.
        bindViews();
        setupListeners();
        BaseApp app = (BaseApp) this.getApplication();
        LinearLayout container = findViewById(R.id.fbbanner);
        app.loadAdMobBanner(this, container);
    }
}
