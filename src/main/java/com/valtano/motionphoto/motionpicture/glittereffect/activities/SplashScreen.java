/*
 * Shows a splash screen that animates the logo and title while a five-second timer runs; the timer
 * then opens the main screen through the application's interstitial helper and closes the splash,
 * so going back does not reach it.
 */
package com.valtano.motionphoto.motionpicture.glittereffect.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.rctstudios.motionphoto.motionpicture.glittereffect.R;
import com.valtano.motionphoto.motionpicture.glittereffect.utils.BaseApp;

public class SplashScreen extends AppCompatActivity {


    BaseApp app;
    CountDownTimer timer;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        final TextView logoTitle=findViewById(R.id.logotext);
        final ImageView logo=findViewById(R.id.logo);

        app=((BaseApp) getApplication());

        // The logo bounces in five-second cycles and the title fades in once, both alongside the
        // timer below.
        YoYo.with(Techniques.Bounce).duration(5000L).repeat(5).playOn(logo);
        YoYo.with(Techniques.FadeIn).duration(5000L).repeat(1).playOn(logoTitle);

        // The timer runs 5000 ms in total; its one-second ticks do nothing, so only onFinish has
        // an effect.
        timer = new CountDownTimer(5000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                Intent intent;
                intent = new Intent(SplashScreen.this, MainActivity.class);
                app.showInterstitialThenStart(SplashScreen.this,intent);
                // The splash finishes right after asking for the main screen, so it leaves the
                // back stack.
                SplashScreen.this.finish();
            }
        }.start();

    }

    @Override
    protected void onDestroy() {
        // Leaving the splash before the 5 seconds pass stops the timer, so nothing opens after it.
        timer.cancel();
        super.onDestroy();
    }

}
