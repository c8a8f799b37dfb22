/*
 * Shows one image full screen from the path in the "image_path" extra and lets the user favorite,
 * share or delete it. onCreate binds views, then loadImage reads the extras, builds the favorite
 * store and starts the Glide load, and only then are the click listeners attached, so every
 * handler finds imagePath and favoriteStore set. An "isfav" extra of 1 marks a favorites view: the
 * delete button is hidden and deleting only drops the favorite entry. A confirmed delete returns
 * RESULT_OK and closes the screen.
 */
package com.valtano.motionphoto.motionpicture.glittereffect.activities.myalbum;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.rctstudios.motionphoto.motionpicture.glittereffect.R;
import com.valtano.motionphoto.motionpicture.glittereffect.utils.BaseApp;

public class ImagePreviewActivity extends AppCompatActivity implements View.OnClickListener{

    /**
     * Time of the last accepted click in elapsedRealtime milliseconds; starting at 0 lets the
     * first click pass once a second has elapsed since boot.
     */
    public long lastClickTime = 0;
    public FavoriteStore favoriteStore;
    /**
     * Read from the "isfav" extra with a default of 0; only the value 1 changes behavior.
     */
    public int favoriteMode;
    public String imagePath;
    public ImageView backButton;
    public ImageView deleteButton;
    public ImageView previewImage;
    public ImageView favoriteButton;
    public ProgressBar progressBar;
    public ImageView facebookShareButton;
    public ImageView instagramShareButton;
    public ImageView emailShareButton;
    public ImageView whatsappShareButton;
    public ImageView shareImageButton;
    /**
     * Assigned at the end of onCreate and used by the delete dialog to show an interstitial after
     * a confirmed delete.
     */
    BaseApp app;

    public void showDeleteConfirm() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage( "Are you sure want to delete this file?");
        builder.setPositiveButton("Yes", (dialog, which)->
        {
            // The interstitial call runs after deleteImage, which has already called finish, so it
            // starts while the activity is closing.
            deleteImage(dialog, which);
            app.showInterstitialOrLoad(this);
        });
        builder.setNegativeButton("No", (dialog, which)-> dialog.dismiss());
        builder.create().show();
    }

    public void deleteImage(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
        // In favorites mode only the favorite entry goes and the file stays; otherwise a matching
        // favorite entry is removed first, then the file itself is deleted.
        if (favoriteMode == 1)
            favoriteStore.remove(imagePath);
        else {
            if (favoriteStore.isFavorite(imagePath))
                favoriteStore.remove(imagePath);
            FileUtils.deleteFile(this, imagePath);
        }
        // Tells the caller an image was removed.
        setResult(RESULT_OK, new Intent());
        finish();
    }

    public void setClickListeners() {
        backButton.setOnClickListener(this);
        favoriteButton.setOnClickListener(this);
        shareImageButton.setOnClickListener(this);
        facebookShareButton.setOnClickListener(this);
        instagramShareButton.setOnClickListener(this);
        whatsappShareButton.setOnClickListener(this);
        emailShareButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
    }

    public void loadImage() {
        favoriteStore = new FavoriteStore(this);
        imagePath = getIntent().getStringExtra("image_path");
        favoriteMode = getIntent().getIntExtra("isfav", 0);
        // The button's selected state mirrors whether the path is currently stored as a favorite,
        // and the fav click handler keeps it in step afterward.
        favoriteButton.setSelected(favoriteStore.isFavorite(imagePath));
        RequestBuilder<Drawable> requestBuilder =  Glide.with(this).load(imagePath);
        requestBuilder.listener( new RequestListener< Drawable >() {
            // Both callbacks return false so Glide still delivers the result to previewImage;
            // their only job is to hide the spinner whether the load succeeds or fails.
            public boolean onLoadFailed(GlideException errorReason, Object currentModel, Target<Drawable> targetHandler, boolean firstData) {
                progressBar.setVisibility(View.GONE);
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                progressBar.setVisibility(View.GONE);
                return false;
            }
        });
        requestBuilder.into(previewImage);
        // The hidden delete button keeps a favorites-mode view from offering file deletion.
        if (favoriteMode == 1)
            deleteButton.setVisibility(View.GONE);
    }

    public void initExtras() {
    }

    public void bindViews() {
        backButton = this.findViewById(R.id.iv_back);
        deleteButton = this.findViewById(R.id.iv_delete);
        previewImage = this.findViewById(R.id.iv_preview);
        favoriteButton = this.findViewById(R.id.iv_fav);
        progressBar =  this.findViewById(R.id.progressBar);
        facebookShareButton =  this.findViewById(R.id.iv_facebook_share);
        instagramShareButton =  this.findViewById(R.id.iv_instagram_share);
        emailShareButton =  this.findViewById(R.id.iv_email_share);
        whatsappShareButton =  this.findViewById(R.id.iv_whatsup_share);
        shareImageButton =  this.findViewById(R.id.iv_share_image);
    }

    @SuppressLint("NonConstantResourceId")
    public void onClick(View view) {
        // Ignore clicks that come within one second of the previous one
        if (SystemClock.elapsedRealtime() - lastClickTime >= 1000) {
            lastClickTime = SystemClock.elapsedRealtime();
            switch (view.getId()) {
                case R.id.iv_back:
                    onBackPressed();
                    return;
                case R.id.iv_delete :
                    showDeleteConfirm();
                    return;
                case R.id.iv_email_share:
                    ShareUtils.shareViaEmail(this, this.imagePath);
                    return;
                case R.id.iv_facebook_share:
                    ShareUtils.shareToApp(this, this.imagePath, ShareUtils.FACEBOOK, true);
                    return;
                case R.id.iv_fav:
                    // Toggles the favorite: a path not yet stored is added and the button
                    // selected; a stored one is removed and the button cleared.
                    if (!favoriteStore.isFavorite(this.imagePath)) {
                        favoriteStore.add(this.imagePath);
                        this.favoriteButton.setSelected(true);
                        return;
                    }
                    favoriteStore.remove(this.imagePath);
                    this.favoriteButton.setSelected(false);
                    return;
                case R.id.iv_instagram_share:
                    ShareUtils.shareToApp(this, this.imagePath, ShareUtils.INSTAGRAM, true);
                    return;
                case R.id.iv_share_image:
                    ShareUtils.shareImage(this, this.imagePath, true);
                    return;
                case R.id.iv_whatsup_share:
                    ShareUtils.shareToApp(this, this.imagePath, ShareUtils.WHATSAPP, true);
                    return;
                default:
                    return;
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_preview);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // bindViews must come before loadImage and setClickListeners, which both use the view
        // fields it fills.
        bindViews();
        initExtras();
        loadImage();
        setClickListeners();
        app = (BaseApp) getApplication();
        LinearLayout container = findViewById(R.id.fbbanner);
        app.loadAdMobBanner(this, container);
    }
}
