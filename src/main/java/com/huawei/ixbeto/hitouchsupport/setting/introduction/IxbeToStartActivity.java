/*
 * Start screen that shows an introduction fragment marked as a start guide and tracks itself in
 * IxbeToActivityManager. onCreate pushes the activity onto the manager, and finish pops it unless
 * getFinishWorkStatus returns true. On landscape pads, onCreate overrides the display density and
 * onDestroy puts the saved configuration back, with mOriginalConfiguration carrying the state
 * between the two calls. Non-pad devices are locked to portrait. Each resume hides the system bars
 * and plays a one-shot vibration.
 */
package com.huawei.ixbeto.hitouchsupport.setting.introduction;

import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import com.huawei.hag.abilitykit.proguard.BackEventDispatcher;
import app.log.Logger;
import com.huawei.hag.abilitykit.proguard.ScreenshotRecognizer;
import com.huawei.hag.abilitykit.proguard.StartSourceConfig;
import com.huawei.ixbeto.hitouchcommon.common.constants.Constants;
import com.huawei.ixbeto.hitouchcommon.common.util.ActivityUtil;
import com.huawei.ixbeto.hitouchcommon.common.util.IxbeToActivityManager;
import com.huawei.ixbeto.hitouchcommon.common.util.IxbeToIntentExtraUtil;
import com.huawei.ixbeto.hitouchcommon.common.util.VibrationManager;
import com.huawei.ixbeto.hitouchsupport.R;
import com.huawei.ixbeto.hitouchsupport.setting.IntroductionFragment;
import com.huawei.ixbeto.hitouchsupport.valueaddedservices.ValueAddedServiceListSwitchManager;
import com.huawei.scanner.basicmodule.util.activity.ExitAndFusionStatusObserveActivity;
import com.huawei.scanner.basicmodule.util.device.ScreenUtil;

import org.koin.java.KoinJavaComponent;

/**
 * Start screen that hosts the introduction fragment and registers itself with
 * IxbeToActivityManager. It swallows touches outside its horizontal margins.
 */
public class IxbeToStartActivity extends ExitAndFusionStatusObserveActivity {
    private static final String TAG = "IxbeToStartActivity";
    /**
     * When this is already true, onCreate skips applyScreenOrientation. Otherwise onCreate sets it
     * right after the first orientation request.
     */
    public boolean mIsOrientationChanged = false;
    /**
     * Left edge, in pixels, of the band in which dispatchTouchEvent accepts touches. This class
     * leaves it at 0, so nothing is cut off on the left by default.
     */
    public int mLeftMarginThreshold = 0;
    /**
     * Pixels cut from the right edge of the touch band. At 0, the band reaches the full screen
     * width.
     */
    public int mRightMarginThreshold = 0;
    /**
     * Copy of the configuration taken before the density override, used later to restore it. It
     * stays null until the first override.
     */
    private Configuration mOriginalConfiguration;

    public final void addIntroductionFragment() {
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction beginTransaction = fragmentManager.beginTransaction();
        IntroductionFragment introductionFragment = new IntroductionFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isStartGuide", true);
        introductionFragment.setArguments(bundle);
        // replace removes any fragment already in the container, so a repeated call still leaves a
        // single fragment tagged "introduction".
        beginTransaction.replace(R.id.fragment_container, introductionFragment, "introduction");
        // commitAllowingStateLoss commits even after the state has been saved, but the change may
        // be lost if the activity is later restored.
        beginTransaction.commitAllowingStateLoss();
    }

    /**
     * Pads may rotate freely, while other devices are held in portrait.
     */
    public final void applyScreenOrientation() {
        if (ScreenUtil.isPad()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    /**
     * Acts only on a landscape pad. false forces densityDpi to the default display density, and
     * true restores the saved configuration. onCreate passes false and onDestroy passes true. A null
     * Boolean throws on unboxing here.
     */
    public final void updateLandscapeDensity(Activity activity, Boolean restore) {
        if (ScreenUtil.isPad() && ScreenUtil.isLandscape(activity)) {
            if (!restore.booleanValue()) {
                Configuration configuration = activity.getResources().getConfiguration();
                // Copy the configuration first, because the live object is changed in place on the
                // next line.
                mOriginalConfiguration = new Configuration(configuration);
                configuration.densityDpi = ScreenUtil.getDefaultDisplayDensity();
                activity.getResources().updateConfiguration(configuration, activity.getResources().getDisplayMetrics());
                return;
            }
            // Restoring runs only if the device is still a landscape pad at that moment. If no
            // snapshot was saved, a default Configuration is applied instead.
            Configuration configuration = mOriginalConfiguration != null ? mOriginalConfiguration : new Configuration();
            activity.getResources().updateConfiguration(configuration, activity.getResources().getDisplayMetrics());
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent motionEvent) {
        // A touch passes only when its x lies within [left, screenWidth - right]. For example,
        // with a width of 1080 and both thresholds at 100, x values from 100 to 980 get through. A
        // null event, or one outside the band, returns true and is treated as handled, so no view
        // sees it.
        if (motionEvent != null && motionEvent.getX() >= ((float) this.mLeftMarginThreshold) && motionEvent.getX() <= ((float) (ScreenUtil.getScreenWidth(this) - this.mRightMarginThreshold))) {
            return super.dispatchTouchEvent(motionEvent);
        }
        Logger.debug(TAG, "touch is out");
        return true;
    }

    @Override
    public void finish() {
        super.finish();
        // Passing 0 for both arguments turns off the closing transition animation.
        overridePendingTransition(0, 0);
        // This pairs with the push at the end of onCreate, and the pop is skipped while
        // getFinishWorkStatus is true.
        if (!IxbeToActivityManager.getFinishWorkStatus()) {
            IxbeToActivityManager.popActivity();
        }
    }

    @Override
    public void onBackPressed() {
        // Back handling first notifies the dispatcher and stops screenshot recognition through
        // Koin, then runs the normal back behaviour.
        BackEventDispatcher.getInstance().dispatchBack();
        ((ScreenshotRecognizer) KoinJavaComponent.get(ScreenshotRecognizer.class)).finishRecognize();
        // When launched with start_from_read_later set to true, the caller gets
        // Constants.RESULT_CODE_CANCEL before super closes the activity.
        if (IxbeToIntentExtraUtil.getBooleanExtra(getIntent(), "start_from_read_later", false)) {
            setResult(Constants.RESULT_CODE_CANCEL);
        }
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        ScreenUtil.setRingAdatperMode(this);
        Logger.info(TAG, "the start activity on create");
        ActivityUtil.adaptCutout(this);
        // Runs before setContentView, so the layout is inflated with the overridden density.
        updateLandscapeDensity(this, false);
        setContentView(R.layout.activity_ixbeto_start_layout);
        ActivityUtil.setWindowBackgroundTransparent(this);
        IxbeToIntentExtraUtil.getStringExtra(getIntent(), "fromActivity");
        // Any pkgName other than com.huawei.scanner, including a missing one, sets the flag to
        // false, which clears a true value left from an earlier launch.
        if (TextUtils.equals(IxbeToIntentExtraUtil.getStringExtra(getIntent(), "pkgName"), "com.huawei.scanner")) {
            Logger.debug(TAG, "start from hivision");
            StartSourceConfig.setStartFromHiVision(true);
        } else {
            StartSourceConfig.setStartFromHiVision(false);
        }
        if (!this.mIsOrientationChanged) {
            applyScreenOrientation();
            this.mIsOrientationChanged = true;
        }
        addIntroductionFragment();
        // The activity is pushed last, after the fragment is added, and finish pops it again.
        IxbeToActivityManager.pushActivity(this);
    }

    @Override
    public void onDestroy() {
        ((ValueAddedServiceListSwitchManager) KoinJavaComponent.get(ValueAddedServiceListSwitchManager.class)).clearStatus();
        // This pairs with the false call in onCreate, and passing true applies the saved
        // configuration.
        updateLandscapeDensity(this, true);
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        Logger.verbose(TAG, "onPause ");
    }

    @Override
    public void onResume() {
        Logger.debug(TAG, "onResume");
        super.onResume();
        // The flags are reapplied on every resume, so the bars hide again on return.
        // IMMERSIVE_STICKY lets a swipe reveal them only briefly.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        // Every resume, including the first one after onCreate, triggers a one-shot vibration with
        // argument 40.
        VibrationManager.makeDeviceVibrationOneShot(this, 40);
    }
}
