/*
 * Shows a captured screenshot in an OCRTranslationView and draws recognized text over it, with a
 * language spinner and two buttons. onCreate takes the cropped bitmap from CutBitmapManager, or
 * else the full screenshot, and wires up the views and listeners. It restores the spinner to the
 * current translation language. The static helpers receive the activity and switch between the
 * progress view and the language bar with 400 ms fades. drawResult draws recognizedText in
 * original or cover mode. onDestroy clears pending handler work and stops the executor so no task
 * outlives the activity.
 */
package com.huawei.hitouch;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.compat.R;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import com.huawei.hitouch.capture.CutBitmapManager;
import com.huawei.hitouch.report.EventReporter;
import com.huawei.hitouch.translation.TranslationItem;
import com.huawei.hitouch.translation.TranslationUtils;
import com.huawei.hitouch.utils.LogUtils;
import com.youdao.ydocrvisionview.OCRTranslationView;

import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class IxbeToTranslationActivity extends Activity {
    static long mStartTime = 0;
    static final String TAG = IxbeToTranslationActivity.class.getSimpleName();
    Bitmap mBackground;
    /**
     * Its queued callbacks and messages are all removed in onDestroy.
     */
    final TranslationHandler handler = new TranslationHandler(this);
    private AdapterView.OnItemSelectedListener languageSelectedListener = new LanguageSelectedListener(this);
    private ArrayAdapter<String> languageAdapter;
    LinearLayout leftButtonLayout;
    String[] languageNames;
    private Spinner languageSpinner;
    String fromLanguage;
    String toLanguage;
    /**
     * Stays null until assigned; drawResult passes it to R.a and draws only on a positive return.
     */
    String recognizedText = null;
    private View.OnClickListener leftClickListener = new LeftButtonClickListener(this);
    LinearLayout progressLayout;
    private View.OnClickListener rightClickListener = new RightButtonClickListener(this);
    LinearLayout rightButtonLayout;
    RelativeLayout languageSpinnerLayout;
    Runnable mRunnable = new TranslationRunnable(this);
    OCRTranslationView ocrView;
    /**
     * Starts true, so drawResult uses drawOriginalResult until this is cleared, then
     * drawCoverResult.
     */
    boolean isOriginalMode = true;
    /**
     * A single worker runs submitted tasks one at a time in order; shutdownNow in onDestroy ends
     * it.
     */
    ExecutorService executor = Executors.newSingleThreadExecutor();

    static void showLanguageBar(IxbeToTranslationActivity activity) {
        // The progress view is reset to half opacity first, so its fade-out always starts from 0.5
        // even if an earlier fade was cut short.
        activity.progressLayout.setAlpha(0.5F);
        activity.progressLayout.animate().alpha(0.0F).setDuration(400L).setListener(new ProgressHideListener(activity));
        activity.languageSpinnerLayout.setVisibility(View.VISIBLE);
        // The animator returned by animate() is reused per view and keeps its listener, so
        // clearing it here stops the LanguageBarHideListener from showProgress from firing when
        // this fade-in ends.
        activity.languageSpinnerLayout.animate().alpha(1.0F).setDuration(400L).setListener(null);
    }

    static void putLanguagePair(IxbeToTranslationActivity activity, Map map, String from, String to) {
        // Writes under the fixed keys "from" and "to", replacing any earlier pair in the map.
        map.put("from", from);
        map.put("to", to);
    }

    static void drawResult(IxbeToTranslationActivity activity) {
        ArrayList<TranslationItem> items = new ArrayList<>();
        // draw only when the recognized text yields at least one item
        if (R.a(activity.recognizedText, items) > 0) {
            // The bitmap supplies the drawing size and can be null or already recycled by the time
            // results arrive, so both cases skip drawing.
            if (activity.mBackground != null && !activity.mBackground.isRecycled()) {
                if (activity.isOriginalMode) {
                    activity.ocrView.drawOriginalResult(activity.recognizedText, activity.mBackground.getHeight(),
                            activity.mBackground.getWidth(), OCRTranslationView.Orientation.UP, activity.mBackground);
                    // Original mode draws over the background and makes sure the language bar is
                    // visible. Cover mode passes no bitmap.
                    if (activity.languageSpinnerLayout.getVisibility() != View.VISIBLE) {
                        activity.languageSpinnerLayout.setVisibility(View.VISIBLE);
                    }
                } else {
                    activity.ocrView.drawCoverResult(activity.recognizedText, activity.mBackground.getHeight(),
                            activity.mBackground.getWidth(), OCRTranslationView.Orientation.UP);
                }
            } else {
                Log.e(TAG, "screenshots has been released.ignore.");
            }
        }
    }

    static void showProgress(IxbeToTranslationActivity activity) {
        // The view is made visible before the fade-in so that the animation can be seen; it stops
        // at 0.5 alpha, not full opacity.
        activity.progressLayout.setVisibility(View.VISIBLE);
        activity.progressLayout.animate().alpha(0.5F).setDuration(400L).setListener(null);
        // The language bar fades out and its listener runs when the fade ends, with this view's
        // animator still holding that listener until it is replaced.
        activity.languageSpinnerLayout.animate().alpha(0.0F).setDuration(400L).setListener(new LanguageBarHideListener(activity));
    }

    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getBaseContext();
        requestWindowFeature(1);
        CutBitmapManager cutPreview = CutBitmapManager.getInstance();
        LogUtils.i(CutBitmapManager.TAG, "getCutBitmap!!!");
        // Prefers the cropped region; if both bitmaps are null, setPicture is skipped and later
        // drawResult calls log and draw nothing.
        this.mBackground = cutPreview.croppedBitmap != null ? cutPreview.croppedBitmap : cutPreview.screenBitmap;
        Log.d(TAG, "onCreate enter,mBackground:" + this.mBackground);
        setContentView(2130903151);
        this.ocrView = (OCRTranslationView) findViewById(2131624267);
        this.progressLayout = (LinearLayout) findViewById(2131624151);
        this.leftButtonLayout = (LinearLayout) findViewById(2131624268);
        this.leftButtonLayout.setOnClickListener(this.leftClickListener);
        this.rightButtonLayout = (LinearLayout) findViewById(2131624269);
        this.rightButtonLayout.setOnClickListener(this.rightClickListener);
        this.languageSpinnerLayout = (RelativeLayout) findViewById(2131624270);
        this.languageSpinner = (Spinner) this.languageSpinnerLayout.findViewById(2131624161);
        this.languageNames = getResources().getStringArray(2131558402);
        this.languageAdapter = new ArrayAdapter<>(this, 2130903103, this.languageNames);
        this.languageSpinner.setAdapter(this.languageAdapter);
        this.languageAdapter.setDropDownViewResource(2130903102);
        this.languageSpinner.setOnItemSelectedListener(this.languageSelectedListener);
        String currentLan = TranslationUtils.getCurrentLanguage();
        int oldPos = TranslationUtils.getLanguagePosition(currentLan);
        Log.d(TAG, "initSpinner currentLan:" + currentLan + "--oldPos:" + oldPos);
        // Restores the spinner to the position that TranslationUtils returns for the current
        // language; the selection listener is already attached at this point.
        this.languageSpinner.setSelection(oldPos, true);
        if (this.mBackground != null) {
            this.ocrView.setPicture(this.mBackground);
        }
    }

    protected void onStart() {
        super.onStart();
    }

    protected void onRestart() {
        super.onRestart();
    }

    protected void onResume() {
        super.onResume();
    }

    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    protected void onPause() {
        super.onPause();
    }

    protected void onStop() {
        super.onStop();
    }

    protected void onDestroy() {
        super.onDestroy();
        // The event is reported before pending work is cleared.
        EventReporter.report(1002);
        // A null token removes every pending callback and message, so none runs against the
        // destroyed activity.
        this.handler.removeCallbacksAndMessages(null);
        // shutdownNow interrupts a running task and drops queued ones; after this the executor
        // rejects new tasks.
        this.executor.shutdownNow();
    }

    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    public void onBackPressed() {
        super.onBackPressed();
    }
}
