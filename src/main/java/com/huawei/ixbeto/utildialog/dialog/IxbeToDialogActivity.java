/*
 * Activity that exists to show one dialog, built by DialogFactory from the bundle carried by its
 * launching or new intent. It finishes itself when there is no bundle or no dialog can be built.
 * Local broadcasts let other components close it, after dismissing the dialog, or hand it an
 * intent to start before it finishes. When running in the scanner package in the Chinese zone, it
 * shows over the lock screen and listens for screen-off to hide again; it stops listening once it
 * is finishing.
 */
package com.huawei.ixbeto.utildialog.dialog;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.huawei.scanner.basicmodule.receiver.ScreenOffListener;
import com.huawei.scanner.basicmodule.receiver.ScreenOffReceiver;
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil;
import com.huawei.scanner.basicmodule.util.basic.IntentExtraUtil;
import com.huawei.scanner.basicmodule.util.business.CustomConfigurationUtil;
import com.huawei.scanner.basicmodule.util.device.ScreenUtil;

import app.log.Logger;
import app.util.ActivityUtil;
import app.util.PackageUtil;
import app.dialog.BaseDialog;
import app.dialog.DialogFactory;

import org.koin.java.KoinJavaComponent;

public class IxbeToDialogActivity extends Activity implements ScreenOffListener {
    private static final String TAG = "IxbeToDialogActivity";
    private static final String PKG_SCANNER = "com.huawei.scanner";
    /**
     * Extras that describe the dialog; replaced on each new intent and cleared in onDestroy.
     */
    public Bundle bundle;
    public BaseDialog dialog;
    /**
     * Obtained from Koin when the activity is constructed; used only under the scanner and
     * Chinese-zone condition.
     */
    public ScreenOffReceiver screenOffReceiver = (ScreenOffReceiver) KoinJavaComponent.get(ScreenOffReceiver.class);
    public BroadcastReceiver exitReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                Logger.error(TAG, "onReceive. intent is null");
                return;
            }
            // The exit event dismisses any dialog before finishing the activity.
            if ("com.huawei.ixbeto.exitevent".equals(intent.getAction())) {
                if (!Logger.logIfNull(TAG, dialog)) {
                    dialog.dismissDialog();
                }
                finish();
            } else if ("com.huawei.ixbeto.PERMISSION_GRANT".equals(intent.getAction())) { // 权限设置跳转
                // Launches the received broadcast intent itself as an activity, then closes this
                // one.
                startActivity(intent);
                finish();
            } else {
                Logger.logInfo(TAG,"onReceive: undefined intent");
            }
        }
    };

    public final void readExtras() {
        Intent intent = getIntent();
        if (Logger.logIfNull(TAG, intent)) {
            return;
        }
        bundle = IntentExtraUtil.getBundleExtra(intent);
    }

    public final boolean isHiVisionAndChineseZone() {
        // True only when the current package is the scanner package and the region is the Chinese
        // zone; it is checked again on every call.
        boolean isHiVisionAndChineseZone = PackageUtil.isCurrentPackage(BaseAppUtil.getContext(), PKG_SCANNER)
                && CustomConfigurationUtil.isChineseZone();
        Logger.logInfo(TAG, "isHiVisionAndChineseZone : " + isHiVisionAndChineseZone);
        return isHiVisionAndChineseZone;
    }

    public final void initDialog() {
        // Without a bundle there is nothing to build, so the activity closes.
        if (Logger.logIfNull(TAG, bundle)) {
            finish();
            return;
        }
        // Dismisses the previous dialog first, so a new intent replaces it instead of stacking a
        // second one.
        if (dialog != null) {
            dialog.dismissDialog();
        }
        dialog = DialogFactory.create(this, bundle);
        // DialogFactory may return null, and then the activity closes instead of staying empty.
        if (Logger.logIfNull(TAG, dialog)) {
            finish();
            return;
        }
        dialog.show();
    }

    @Override
    public void onBackPressed() {
        finish();
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ScreenUtil.initActivityOrientation(this);
        readExtras();
        initDialog();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.huawei.ixbeto.exitevent");
        intentFilter.addAction("com.huawei.ixbeto.PERMISSION_GRANT");
        // Registered with LocalBroadcastManager, so only broadcasts from this app arrive;
        // onDestroy unregisters it.
        LocalBroadcastManager.getInstance(this).registerReceiver(exitReceiver, intentFilter);
        // Showing over the lock screen and listening for screen-off happen only under this
        // condition; onPause undoes the listener under the same one.
        if (isHiVisionAndChineseZone()) {
            ActivityUtil.showOverLockScreen(this);
            screenOffReceiver.registerScreenOffListener(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (dialog != null) {
            dialog.dismissDialog();
            dialog = null;
        }
        bundle = null;
        LocalBroadcastManager.getInstance(this).unregisterReceiver(exitReceiver);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (Logger.logIfNull(TAG, intent)) {
            return;
        }
        // Takes the extras straight from the new intent and rebuilds the dialog from them.
        bundle = intent.getExtras();
        initDialog();
    }

    @Override
    public void onPause() {
        Logger.logInfo(TAG, "onPause");
        super.onPause();
        // The listener is removed only when the activity is actually closing, not on every pause.
        if (isFinishing()) {
            Logger.logInfo(TAG, "onPause isFinishing :" + isFinishing());
            if (isHiVisionAndChineseZone()) {
                screenOffReceiver.unregisterScreenOffListener();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onScreenOff() {
        Logger.logInfo(TAG, "onScreenOff");
        if (isHiVisionAndChineseZone()) {
            // After the screen turns off, the activity stops showing over the lock screen.
            ActivityUtil.hideOverLockScreen(this);
        }
    }
}
