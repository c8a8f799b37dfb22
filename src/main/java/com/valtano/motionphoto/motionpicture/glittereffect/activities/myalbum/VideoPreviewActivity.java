/*
 * Full-screen screen that loops one video whose path arrives in the Intent and lets the user mark
 * it favourite, share it or delete it. onCreate finds the views, reads the extras, starts playback
 * and then wires one shared click handler. onPause and onResume use the wasPlaying flag so
 * playback resumes only if the video was playing. The path is the key into FavoriteStore and the
 * argument to every share and delete call. Deletion goes through a confirmation dialog and ends
 * the activity with RESULT_OK.
 */
package com.valtano.motionphoto.motionpicture.glittereffect.activities.myalbum;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.rctstudios.motionphoto.motionpicture.glittereffect.R;

public class VideoPreviewActivity extends AppCompatActivity implements View.OnClickListener {

    public ImageView backButton, deleteButton,favButton, facebookShareButton, instagramShareButton, whatsappShareButton, emailShareButton, shareImageButton;
    public VideoView videoView;
    public Activity activity;

    public FavoriteStore favoriteStore;
    /**
     * Starts true so the first onResume after onCreate calls start; after that it holds whether
     * the video was playing at the last onPause.
     */
    public boolean wasPlaying = true;
    public String videoPath;
    /**
     * Set to 1 when the caller passes isfav=1, which hides the delete button and makes deleteVideo
     * drop only the favourite entry.
     */
    public int favoriteMode = 0;

    /**
     * Uptime in milliseconds of the last accepted click, shared by every button through onClick.
     */
    public long lastClickTime = 0;

    @Override
    @SuppressLint("NonConstantResourceId")
    public void onClick(View v) {
        // Drops clicks less than 1000 ms after the last accepted one. For example, if a tap is
        // accepted at 5000, a tap at 5600 is ignored, and because lastClickTime stays 5000, a tap
        // at 6100 goes through.
        if (SystemClock.elapsedRealtime() - lastClickTime < 1000) return;
        {
            lastClickTime = SystemClock.elapsedRealtime();
            switch (v.getId()) {
                case R.id.iv_back:
                    onBackPressed();
                    break;
                case R.id.iv_fav:
                    // The toast shows on every accepted tap, but add is called and the button
                    // selected only when the path is not yet stored.
                    Toast.makeText(this, "Added To Favourite..", Toast.LENGTH_SHORT).show();
                    if (!favoriteStore.isFavorite(videoPath)) {
                        favoriteStore.add(videoPath);
                        favButton.setSelected(true);
                    }
                    break;
                case R.id.iv_share_image:
                    ShareUtils.shareImage(activity, videoPath, false);
                    break;
                case R.id.iv_facebook_share:
                    ShareUtils.shareToApp(activity, videoPath, ShareUtils.FACEBOOK, false);
                    break;
                case R.id.iv_instagram_share:
                    ShareUtils.shareToApp(activity, videoPath, ShareUtils.INSTAGRAM, false);
                    break;
                case R.id.iv_whatsup_share:
                    Log.e("iv_whatsup_share", "onClick: " + ShareUtils.WHATSAPP);
                    ShareUtils.shareToApp(activity, videoPath, ShareUtils.WHATSAPP, false);
                    break;
                case R.id.iv_email_share:
                    ShareUtils.shareViaEmail(activity, videoPath);
                    break;
                case R.id.iv_delete:
                    showDeleteDialog();
                    break;
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_preview);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        activity = this;
        // Order matters: initData reads favButton and deleteButton, which findViews must set
        // first. setClickListeners comes last so no click reaches onClick before videoPath and
        // favoriteStore exist.
        findViews();
        initExtras();
        initData();
        setClickListeners();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Records the playing state at pause time for onResume to read.
        this.wasPlaying = this.videoView.isPlaying();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restarts only if the video was playing at pause, or on the first resume. The flag is
        // then cleared until the next onPause sets it again.
        if (this.wasPlaying) {
            this.videoView.start();
        }
        this.wasPlaying = false;
    }

    public void initExtras() {

    }

    public void findViews() {
        backButton = findViewById(R.id.iv_back);
        deleteButton = findViewById(R.id.iv_delete);
        videoView = findViewById(R.id.videoView);
        favButton = findViewById(R.id.iv_fav);
        facebookShareButton = findViewById(R.id.iv_facebook_share);
        instagramShareButton = findViewById(R.id.iv_instagram_share);
        emailShareButton = findViewById(R.id.iv_email_share);
        whatsappShareButton = findViewById(R.id.iv_whatsup_share);
        shareImageButton = findViewById(R.id.iv_share_image);
    }

    public void initData() {

        // Null when the extra is missing; this one string is the favourites key, the video URI and
        // the share and delete argument.
        videoPath = getIntent().getStringExtra("video_path");

        // Defaults to 0 when no isfav extra is sent, which keeps the delete button visible.
        favoriteMode = getIntent().getIntExtra("isfav",0);

        favoriteStore = new FavoriteStore(this);

        // Sets the favourite button from stored state so it is correct before any tap.
        favButton.setSelected(favoriteStore.isFavorite(videoPath));

        playVideo();

        if(favoriteMode == 1){
            deleteButton.setVisibility(View.GONE);
        }
    }

    private void playVideo() {

        Log.i("VideoPreviewActivity", "playVideo: "+videoPath);
        this.videoView.setVideoURI(Uri.parse(this.videoPath));
        // Playback is asynchronous: start waits for onPrepared, and onCompletion calls start
        // again, so the video loops until the screen closes.
        this.videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                videoView.start();
            }
        });

        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                videoView.start();
            }
        });

        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // Returning false leaves the error unhandled here, so VideoView falls back to its
                // own error handling.
                return false;
            }
        });
    }

    public void setClickListeners() {
        backButton.setOnClickListener(this);
        favButton.setOnClickListener(this);
        shareImageButton.setOnClickListener(this);
        facebookShareButton.setOnClickListener(this);
        instagramShareButton.setOnClickListener(this);
        whatsappShareButton.setOnClickListener(this);
        emailShareButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
    }

    /**
     * Runs only from the dialog's "Yes". It finishes with RESULT_OK and an empty Intent.
     */
    public void deleteVideo(DialogInterface dialog, int id) {
        dialog.dismiss();
        // In favourite mode the file stays on disk and only its favourite entry is removed.
        // Otherwise the entry is removed if present and then the file is deleted.
        if (favoriteMode == 1) {
            this.favoriteStore.remove(this.videoPath);
        } else {
            if (this.favoriteStore.isFavorite(this.videoPath)) {
                this.favoriteStore.remove(this.videoPath);
            }
            FileUtils.deleteFile(this, this.videoPath);
        }
        setResult(RESULT_OK, new Intent());
        finish();
    }

    public void showDeleteDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Are you sure want to delete this video?");
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                VideoPreviewActivity.this.deleteVideo(dialogInterface, which);
            }
        });
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                // "No" only closes the dialog and changes nothing.
                dialog.dismiss();
            }
        });
        builder.create().show();
    }
}
