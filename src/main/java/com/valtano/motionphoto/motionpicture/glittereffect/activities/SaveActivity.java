/*
 * Runs the export settings screen for a stored project. It reloads the project from the database,
 * lets the user pick a clip duration and an output size with two seek bars, and runs a
 * VideoExportTask that writes an .mp4 into the app's video folder. The seek bar listeners write
 * the chosen values into the project and into the output size fields, saving the project only when
 * a drag ends; startSave reads those fields. The export task is passed across configuration
 * changes through the retained non-configuration instance and reattached in onCreate.
 */
package com.valtano.motionphoto.motionpicture.glittereffect.activities;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.view.ViewCompat;

import com.rctstudios.motionphoto.motionpicture.glittereffect.R;
import com.valtano.motionphoto.motionpicture.glittereffect.activities.gallery.GalleryActivity;
import com.valtano.motionphoto.motionpicture.glittereffect.activities.myalbum.MyAlbumActivity;
import com.valtano.motionphoto.motionpicture.glittereffect.utils.BaseApp;
import com.valtano.motionphoto.motionpicture.glittereffect.views.ViewRecycler;

import app.glitter.motion.photo.core.data.prefs.PreferenceUtils;
import app.glitter.motion.photo.core.db.DatabaseHelper;
import app.glitter.motion.photo.core.model.Project;
import app.glitter.motion.photo.core.utils.AdManager;
import app.glitter.motion.photo.core.utils.AppUtils;
import app.glitter.motion.photo.core.utils.EditorSession;
import app.glitter.motion.photo.core.utils.VideoExportTask;

import java.io.File;
import java.text.NumberFormat;
import java.util.ArrayList;

public class SaveActivity extends AppCompatActivity {
    /**
     * Intent extra under which the caller passes the project; only its id is used, because
     * onCreate reloads the project from the database.
     */
    public static String projectExtraKey = "PROJETO";
    /**
     * Bounds of the resolution seek bar: its max is 1080 - 600 = 480, so progress p maps to a side
     * length of p + 600.
     */
    public static int maxResolution = 1080;
    /**
     * Only read by the branch choice in onCreate, and both branches do the same work.
     */
    public static int largeSizeThreshold = 840;
    public static int minResolution = 600;
    public Project project;
    public DatabaseHelper helper = DatabaseHelper.getInstance(this);
    /**
     * Output frame size computed by the resolution listener and passed to the export task in
     * startSave.
     */
    public int outputWidth;
    public int outputHeight;
    /**
     * Longer project side capped at maxResolution and rounded up to even, used by the ideal-size
     * shortcut and highlight.
     */
    public float targetSideLength;
    public TextView adStatusText;
    public Button saveWithoutLogoButton;
    public TextView tempoText;
    public TextView resolutionText;
    public VideoExportTask exportTask;
    public NumberFormat decimalFormat;
    public SeekBar resolutionSeekBar;
    public SeekBar tempoSeekBar;

    /**
     * loadAd is requested first, then the text shows the ad state at that moment, so a request
     * still in progress shows the loading message.
     */
    public void updateAdStatus() {
        AdManager.getInstance().loadAd();
        if (AdManager.getInstance().isAdLoaded()) {
            adStatusText.setText(getResources().getString(R.string.save_msg_propaganda_carregada));
        } else {
            adStatusText.setText(getResources().getString(R.string.save_msg_propaganda_carregando));
        }
    }

    /**
     * The ideal-size label is highlighted only when the chosen side equals targetSideLength
     * exactly, for example 1080 for a 1920x1080 project.
     */
    public void updateIdealSizeTextColor(int resolution) {
        TextView idealSizeText = findViewById(R.id.txTamanhoIdeal);
        idealSizeText.setTextColor(AppUtils.getColor(this, (resolution == ((int) targetSideLength)) ? R.color.colorAccent : R.color.corTextoCinzaDesativado));

    }

    /**
     * Locks the window against touches and outside-tap finishing while the task runs. onComplete
     * releases both locks; onError restores touches and outside-tap finishing.
     */
    public void startSave(boolean saveWithoutLogo) {
        setFinishOnTouchOutside(false);
        // Rotation is locked during export, as the listener below reaches this instance only; the
        // task survives any other recreation through onRetainCustomNonConfigurationInstance.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        // outputWidth and outputHeight must already be set, which the resolution listener does
        // while onCreate sets up the seek bar.
        exportTask = new VideoExportTask(this, project, outputWidth, outputHeight);
        exportTask.setDuration(project.getDuration());
        exportTask.setResolution(project.getResolution());
        exportTask.setWithoutLogo(saveWithoutLogo);
        // The file is named after the project, so exporting the same project again targets the
        // same path.
        File outFile = new File(AppUtils.getAppFolder(getResources().getString(R.string.videos_folder)).getPath() + "/" + project.getName() + ".mp4");
        exportTask.setListener(new VideoExportTask.Listener() {
            @Override
            public void onStart(int progresso) {
                Log.i("PROGRESSO", "INICIOU");
            }

            @Override
            public void onProgress(int progresso) {

            }

            @Override
            public void onComplete(File file) {
                // Clearing the field keeps onRetainCustomNonConfigurationInstance from handing a
                // finished task to a new instance.
                exportTask = null;
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                Log.i("PROGRESSO", "SALVOU");
                setFinishOnTouchOutside(false);
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                AppUtils.addToGallery(SaveActivity.this, file);

                // The shared editor state is reset so the next editing session starts empty, with
                // the first item selected.
                EditorSession session = EditorSession.getInstance();
                session.clear();
                session.setSelectedIndex(0);
                EditorSession.release(EditActivity.instance);
                Intent intent = new Intent(SaveActivity.this, MyAlbumActivity.class);
                // Until the user has rated, each finished save raises rateCount; the album screen
                // is asked to show the rating prompt only on the save that brings it to exactly 3.
                if (!PreferenceUtils.getBoolean(SaveActivity.this, "isRated")) {
                    int rateCount = PreferenceUtils.getInt(SaveActivity.this, "rateCount", 0);
                    PreferenceUtils.putInt(SaveActivity.this, "rateCount", rateCount + 1);
                    if (PreferenceUtils.getInt(SaveActivity.this, "rateCount", 0) == 3) {
                        intent.putExtra("isRateNeedToShow", true);

                    }
                }
                BaseApp baseApp = ((BaseApp) getApplication());
                // The album screen is started through the application's interstitial helper
                // instead of directly.
                baseApp.showInterstitialThenStart(SaveActivity.this, intent);

                // This screen, the editor and the gallery are all closed, so going back from the
                // album does not return to the finished project.
                SaveActivity.this.finish();
                if (EditActivity.instance != null) {
                    EditActivity.instance.finish();
                }
                if (GalleryActivity.instance != null) {
                    GalleryActivity.instance.finish();

                }

            }

            @Override
            public void onError(String message) {
                // The toast is posted with runOnUiThread, so it is shown on the UI thread
                // whichever thread delivers the error.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                    }
                });

                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                setFinishOnTouchOutside(true);
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);

            }
        });
        // The logo bitmap is passed along with the output path; withoutLogo was set on the task
        // above.
        Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.nome_logo, null);
        exportTask.execute(outFile.getPath(), bmp);
    }

    /**
     * Besides enabling or disabling, the button is tinted with the primary color when enabled and
     * the grey disabled color when not.
     */
    public void setSaveWithoutLogoEnabled(boolean enabled) {
        saveWithoutLogoButton.setEnabled(enabled);
        int corBotaoSalvar = R.color.colorPrimary;
        if (!enabled)
            corBotaoSalvar = R.color.corTextoCinzaDesativado;
        ColorStateList csl = AppCompatResources.getColorStateList(this, corBotaoSalvar);
        ViewCompat.setBackgroundTintList(saveWithoutLogoButton, csl);
    }

    @Override
    public Object onRetainCustomNonConfigurationInstance() {
        // The task is detached from this instance before it is returned, and the new instance
        // reattaches it in onCreate.
        if (exportTask != null)
            exportTask.detach();

        return exportTask;
    }


    @Override
    @SuppressLint("SetTextI18n")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getResources().getString(R.string.salvar_video_titulo));
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O)
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_save);

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int width = displayMetrics.widthPixels;

        int height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // The window fills the screen width minus 50 pixels and wraps its content in height.
        getWindow().setLayout(width - 50, height);
        adStatusText = findViewById(R.id.txStatusPropaganda);
        // The shared AdManager is created on first use, and every later AdManager.getInstance()
        // call in this class depends on it existing.
        if (AdManager.getInstance() == null) {
            AdManager.init(this);
        }

        AdManager.getInstance().loadAd();
        // The loaded message is shown first; if the ad is not ready yet, updateAdStatus replaces
        // it with the loading message.
        adStatusText.setText(getResources().getString(R.string.save_msg_propaganda_carregada));

        if (!AdManager.getInstance().isAdLoaded()) {
            updateAdStatus();
        }

        project = getIntent().getParcelableExtra(projectExtraKey);

        // The parcel only supplies the id; the stored copy is loaded and its data filled in
        // through the helper.
        project = helper.getProject(project.getId());
        project.loadData(this, helper);
        ImageView btFechar = findViewById(R.id.ivSaveClose);
        View.OnClickListener closeListener = new CloseClickListener();
        btFechar.setOnClickListener(closeListener);

        tempoSeekBar = findViewById(R.id.seekTempoSave);
        // Progress runs from 0 to 8000, and the listener maps it to a duration of 10000 - progress
        // ms, from 10 s down to 2 s.
        tempoSeekBar.setMax(16000 - 8000);

        tempoText = findViewById(R.id.txTempoSave);

        tempoSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                project.setDuration(10000 - progress);
                // The duration is shown in seconds with at most one decimal, for example 6000 ms
                // as 6 in most locales.
                tempoText.setText(decimalFormat.format((float) project.getDuration() / 1000f) + " " + getResources().getString(R.string.salvar_tempo_segundos));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The project is saved only when the user releases the bar, so the values set in
                // code during onCreate are not saved.
                project.save(helper);

            }
        });
        // The formatter must exist before the setProgress calls below, as they run the listener
        // that uses it.
        decimalFormat = NumberFormat.getInstance();
        decimalFormat.setMaximumFractionDigits(1);
        // Durations under 6 s start at 6 s, and durations above 10 s clamp to progress 0, giving
        // 10 s. For example, 6000 gives progress 4000, and 12000 gives -2000, which is clamped to
        // 0.
        int tempo = project.getDuration() < 6000 ? 6000 : project.getDuration();
        // Intermediate values make sure the listener fires even when the final progress is unchanged
        tempoSeekBar.setProgress(1);
        tempoSeekBar.setProgress(2);
        tempoSeekBar.setProgress(10000 - tempo);
        resolutionSeekBar = findViewById(R.id.seekResolucaoSave);
        resolutionSeekBar.setMax(maxResolution - minResolution);

        resolutionText = findViewById(R.id.txResolucaoSave);

        resolutionSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progresso, boolean fromUser) {
                // With max 480, this reduces to progress + 600, then odd values go up by one; for
                // example, progress 201 gives 801, which becomes 802.
                int res = Math.round((((float) progresso / ((float) seekBar.getMax())) * (maxResolution - minResolution))) + minResolution;

                if (res % 2 != 0)
                    res++;
                String resolution;

                // The chosen value sets the longer side, and the other side keeps the aspect
                // ratio. For example, 1920x1080 at 802 gives 802x451, as only the longer side is
                // made even.
                if (project.getWidth() > project.getHeight()) {
                    outputWidth = res;
                    outputHeight = Math.round(res * ((float) project.getHeight() / (float) project.getWidth()));
                    resolution = outputWidth + "x" + outputHeight;
                } else {
                    outputWidth = Math.round(res * ((float) project.getWidth() / (float) project.getHeight()));
                    outputHeight = res;
                    resolution = outputWidth + " x " + outputHeight;
                }


                resolutionText.setText(resolution);

                updateIdealSizeTextColor(res);
                // Storing the even value keeps the saved resolution in step with what the label
                // shows.
                project.setResolution(res);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                project.save(helper);

            }
        });

        // For example, 1920x1080 gives 1080, and 701x500 gives 701, which is rounded up to 702.
        float tsl = Math.min(Math.max(project.getHeight(), project.getWidth()), maxResolution);
        if (tsl % 2 != 0)
            tsl++;
        targetSideLength = tsl;

        View.OnClickListener resolutionListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A target below 600 gives negative progress, which the seek bar clamps to 0,
                // meaning 600.
                resolutionSeekBar.setProgress((int) targetSideLength - minResolution);
            }
        };


        int resValue = project.getResolution();

        if (resValue > largeSizeThreshold) {
            // As with the duration bar, 1 and 2 make sure the listener runs and sets outputWidth
            // and outputHeight even when the final progress is unchanged.
            resolutionSeekBar.setProgress(1);
            resolutionSeekBar.setProgress(2);
            // Stored resolutions under 600 clamp to progress 0, so they load as 600.
            resolutionSeekBar.setProgress(resValue - minResolution);

            TextView tamanhoIdeal = findViewById(R.id.txTamanhoIdeal);
            tamanhoIdeal.setOnClickListener(resolutionListener);

        } else {

            resolutionSeekBar.setProgress(1);
            resolutionSeekBar.setProgress(2);
            resolutionSeekBar.setProgress(resValue - minResolution);
            TextView tamanhoIdeal = findViewById(R.id.txTamanhoIdeal);
            tamanhoIdeal.setOnClickListener(resolutionListener);
        }


        saveWithoutLogoButton = findViewById(R.id.btSalvarSemLogo);


        // The button state reflects the ad state at creation only; it is refreshed only after the
        // ad is shown from the dialog.
        setSaveWithoutLogoEnabled(AdManager.getInstance().isAdLoaded());
        saveWithoutLogoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AdManager.getInstance().isAdLoaded()) {
                    new AlertDialog.Builder(SaveActivity.this)
                            .setTitle(getResources().getString(R.string.save_msg_retirar_logo_titulo))
                            .setMessage(getResources().getString(R.string.save_msg_retirar_logo_texto))
                            .setPositiveButton(R.string.save_msg_retirar_logo_confirm_button, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int which) {
                                    // The ad state is checked again on confirm, as it may have
                                    // changed while the dialog was open.
                                    if (AdManager.getInstance().isAdLoaded()) {
                                        AdManager.getInstance().showAd();
                                        // The button is disabled once the ad is shown, so it
                                        // cannot be shown again from this screen.
                                        setSaveWithoutLogoEnabled(false);
                                    } else {
                                        updateAdStatus();
                                    }
                                }
                            })
                            .setNeutralButton(R.string.msg_professional_confirm, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    AppUtils.openProVersion(SaveActivity.this);
                                }
                            })
                            .create().show();
                }

            }
        });

        Button salvar = findViewById(R.id.btSalvar);
        salvar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startSave(false);
            }
        });

        // Outside-tap finishing is allowed by default and is withdrawn below if a running export
        // was carried over from the last instance.
        setFinishOnTouchOutside(true);
        VideoExportTask exportTaskRestore = (VideoExportTask) getLastCustomNonConfigurationInstance();
        if (exportTaskRestore != null) {
            exportTask = exportTaskRestore;
            exportTask.attach(this);
            // A reattached task that is still running gets its progress display back, and the
            // screen cannot be dismissed by an outside tap.
            if (exportTask.isRunning()) {
                setFinishOnTouchOutside(false);
                exportTask.showProgress();
            }
        }

        // The label is refreshed once more after setup, using the duration the listener left in
        // the project.
        tempoText.setText(decimalFormat.format((float) project.getDuration() / 1000f) + " " + getResources().getString(R.string.salvar_tempo_segundos));

    }

    @Override
    public void onDestroy() {
        // Each lifecycle callback forwards this activity to the shared AdManager before the
        // framework call.
        AdManager.getInstance().destroy(this);
        super.onDestroy();
    }

    @Override
    public void onPause() {
        AdManager.getInstance().pause(this);
        super.onPause();
    }

    @Override
    public void onResume() {
        AdManager.getInstance().resume(this);
        super.onResume();
    }

    public class CloseClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Every bitmap in the shared list is recycled and the list replaced, so no later code
            // reads a recycled bitmap from it.
            int countItens = ViewRecycler.bitmaps.size();
            for (int i = 0; i < countItens; i++) {
                ViewRecycler.bitmaps.get(i).recycle();
            }

            ViewRecycler.bitmaps = new ArrayList<>();
            // The editor is told the save was cancelled. This dereferences EditActivity.instance
            // without a null check, unlike the completion path.
            EditActivity.instance.onSaveCanceled();
            finish();
        }
    }
}
