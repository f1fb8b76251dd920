/*
 * Shows the introduction screen in start-guide mode and closes it in step with system events.
 * onCreate fixes the orientation and places an IntroductionFragment with isStartGuide set to true.
 * It then posts a StartGuideRunnable and registers a receiver for system dialog close broadcasts.
 * onDestroy unregisters that receiver, and the back key first resets the shared CutBitmapManager.
 */
package com.huawei.hitouch;

import android.app.Activity;
import android.app.FragmentTransaction;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;

import com.huawei.hitouch.capture.CutBitmapManager;
import com.huawei.hitouch.settings.introduction.IntroductionFragment;
import com.huawei.hitouch.utils.ActivityUtils;
import com.huawei.hitouch.utils.DeviceUtils;
import com.huawei.hitouch.utils.LogUtils;

public class IxbeToStartActivity extends Activity {
    static final String TAG = IxbeToStartActivity.class.getSimpleName();
    private boolean orientationInitialized = false;
    /**
     * Built with this activity; registered in onCreate and unregistered in onDestroy.
     */
    private BroadcastReceiver homeKeyReceiver = new StartHomeKeyReceiver(this);

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityUtils.setupWindow(this);
        getBaseContext();
        setContentView(2130903072);
        // The orientation is requested once per instance. Unspecified lets the system choose
        // where rotation is supported, and portrait is fixed otherwise.
        if (!this.orientationInitialized) {
            if (DeviceUtils.isRotationSupported()) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
            this.orientationInitialized = true;
        }
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        IntroductionFragment fragment = new IntroductionFragment();
        Bundle arguments = new Bundle();
        arguments.putBoolean("isStartGuide", true);
        fragment.setArguments(arguments);
        // replace removes any fragment already in the container, so only one introduction fragment
        // is shown, under the tag "introduction".
        ft.replace(2131624069, fragment, "introduction");
        ft.commit();
        // commit runs asynchronously, and this runnable runs 100 ms later on the looper of the
        // thread that creates the Handler.
        new Handler().postDelayed(new StartGuideRunnable(this), 100);
        LogUtils.i(TAG, "Regist HomeKey Receiver");
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.intent.action.CLOSE_SYSTEM_DIALOGS");
        getBaseContext().registerReceiver(this.homeKeyReceiver, filter);
    }

    protected void onResume() {
        super.onResume();
    }

    protected void onPause() {
        super.onPause();
        LogUtils.debug(TAG, "onPause ");
    }

    public void finish() {
        super.finish();
        // Passing zero for both animations removes the closing transition.
        overridePendingTransition(0, 0);
    }

    public void onBackPressed() {
        // Shared capture state is cleared before the activity leaves through the back key.
        CutBitmapManager.getInstance().reset();
        super.onBackPressed();
    }

    protected void onDestroy() {
        LogUtils.i(TAG, "unRegist HomeKey Receiver");
        try {
            // unregisterReceiver throws if the receiver is not registered; catching that lets
            // super.onDestroy still run.
            unregisterReceiver(this.homeKeyReceiver);
        } catch (Exception e) {
            LogUtils.e(TAG, "unRegisterSwitchReceiver Exception.");
        }
        super.onDestroy();
    }
}
