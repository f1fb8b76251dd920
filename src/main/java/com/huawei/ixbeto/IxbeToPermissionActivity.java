/*
 * Asks for the permissions PermissionUtil requires and closes itself once a result arrives,
 * passing the outcome to PermissionResultHelper. onCreate registers a home-key receiver, locks
 * phones to portrait, and starts a request only when some permission is missing; if all are
 * already granted, the activity stays open. The result comes back in onRequestPermissionsResult
 * under request code 100. Pressing home or back ends screenshot recognition, and onDestroy
 * unregisters the receiver.
 */
package com.huawei.ixbeto;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Bundle;

import androidx.annotation.Nullable;

import app.log.Logger;
import com.huawei.hag.abilitykit.proguard.PermissionResultHelper;
import com.huawei.hag.abilitykit.proguard.PermissionUtil;
import com.huawei.hag.abilitykit.proguard.ScreenshotConfig;
import com.huawei.ixbeto.hitouchcommon.common.util.VibrationManager;
import com.huawei.ixbeto.screenshotrecognize.ScreenshotRecognize;
import com.huawei.scanner.basicmodule.receiver.HomeKeyReceiver;
import com.huawei.scanner.basicmodule.util.device.ScreenUtil;

public class IxbeToPermissionActivity extends Activity {
    private static final String TAG = "IxbeToPermissionActivity";
    /**
     * When HomeKeyReceiver invokes this callback, it notifies ScreenshotConfig first and then ends
     * recognition.
     */
    public BroadcastReceiver mHomeKeyReceiver = new HomeKeyReceiver(() -> {
        ScreenshotConfig.getInstance().onHomeKeyPressed();
        ScreenshotRecognize.getInstance().finishRecognize();
    });

    /**
     * Pads may rotate freely; every other device is locked to portrait.
     */
    public final void updateScreenOrientation() {
        if (ScreenUtil.isPad()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    public final void registerHomeKeyReceiver() {
        Logger.info(TAG, "Regist HomeKey Receiver");
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.intent.action.CLOSE_SYSTEM_DIALOGS");
        getBaseContext().registerReceiver(this.mHomeKeyReceiver, intentFilter);
    }

    /**
     * Catching IllegalArgumentException, which unregisterReceiver throws for a receiver this
     * context does not hold, keeps onDestroy from crashing.
     */
    public void unregisterHomeKeyReceiver() {
        Logger.info(TAG, "unRegist HomeKey Receiver");
        try {
            unregisterReceiver(this.mHomeKeyReceiver);
        } catch (IllegalArgumentException unused) {
            Logger.warn(TAG, "unRegisterSwitchReceiver Exception.");
        }
    }

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        Logger.info(TAG, "onCreate");
        registerHomeKeyReceiver();
        updateScreenOrientation();
        if (!PermissionUtil.hasAllPermissions(this)) {
            PermissionUtil.requestPermissions(this);
        } else {
            Logger.info(TAG, "permission all Granted");
        }
    }

    @Override
    public void onResume() {
        Logger.info(TAG, "onResume");
        super.onResume();
        // Vibrates once on every resume, which includes coming back from the system permission
        // dialog.
        VibrationManager.makeDeviceVibrationOneShot(this, 40);
    }

    @Override
    public void onDestroy() {
        unregisterHomeKeyReceiver();
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only request code 100 is handled; results with any other code are ignored and the
        // activity stays open.
        if (requestCode == 100) {
            // This checks the current grant state rather than grantResults, so a partial grant is
            // handled as a denial.
            if (!PermissionUtil.hasAllPermissions(this)) {
                Logger.error(TAG, "reject the permission");
                finish();
                // On both paths finish is called first, so the helper runs while the activity is
                // already finishing.
                PermissionResultHelper.handlePermissionDenied(this);
                return;
            }
            Logger.info(TAG, "permission all Granted");
            finish();
            PermissionResultHelper.handlePermissionGranted(this, new Intent());
        }
    }

    @Override
    public void onBackPressed() {
        // Recognition ends before the default back handling closes the activity.
        ScreenshotRecognize.getInstance().finishRecognize();
        super.onBackPressed();
    }
}
