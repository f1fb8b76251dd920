/*
 * Shows a TouchDialog that DialogFactory builds from the launching intent's extras, and tears it
 * down when the activity is destroyed. onCreate registers a SystemDialogReceiver for
 * ACTION_CLOSE_SYSTEM_DIALOGS on the base context before any early exit. After either finish()
 * path, onDestroy dismisses the dialog and unregisters that receiver.
 */
package com.huawei.hitouch.app.dialog;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import com.huawei.hitouch.utils.LogUtils;

public class IxbeToDialogActivity extends Activity {
    static final String TAG = IxbeToDialogActivity.class.getSimpleName();
    private Bundle extras;
    private BroadcastReceiver closeReceiver;
    TouchDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();

        if (!LogUtils.isNull(TAG, intent)) {
            extras = intent.getExtras();
        }
        Context context = getBaseContext();
        // Registration comes before the extras check, so an activity that finishes at once still
        // holds a registered receiver, which onDestroy then unregisters.
        if (LogUtils.isNull(TAG, closeReceiver)) {
            closeReceiver = new SystemDialogReceiver(this);
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
            context.registerReceiver(closeReceiver, filter);
        }


        // Missing extras, or a null result from DialogFactory, make the activity finish without
        // showing anything.
        if (LogUtils.isNull(TAG, extras)) {
            finish();
            return;
        }

        if (dialog == null) {
            dialog = DialogFactory.create(this, extras);
        }
        if (LogUtils.isNull(TAG, dialog)) {
            finish();
            return;
        }
        dialog.show();
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }

        extras = null;

        if (!LogUtils.isNull(TAG, closeReceiver)) {
            getBaseContext().unregisterReceiver(closeReceiver);
        }
    }

    @Override
    public void onBackPressed() {
        finish();
        super.onBackPressed();
    }


}
