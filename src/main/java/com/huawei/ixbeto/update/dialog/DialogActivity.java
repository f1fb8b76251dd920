/*
 * Hosts dialog fragments chosen by the "dialog_type" entry of the "dialog_data" bundle carried by
 * the starting or a new intent, and implements IOperateAction so those fragments can close it. The
 * bundle is kept in dialogData, saved under "save_state" and read back on recreation. A missing
 * bundle finishes the activity at once; otherwise the shown fragment finishes it through
 * finishActivity when dismissed.
 */
package com.huawei.ixbeto.update.dialog;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.huawei.ixbeto.utils.LogUtils;

/**
 * the container of dialogs.
 */
public class DialogActivity extends Activity implements IOperateAction {

    private static final String TAG = DialogActivity.class.getSimpleName();

    /**
     * Extras of the last handled intent; null until one is handled, and cleared again in
     * onDestroy.
     */
    private Bundle dialogData;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On recreation the restored bundle and dialog fragment are kept; the intent is handled only on first creation.
        if (null != savedInstanceState) {
            dialogData = savedInstanceState.getBundle("save_state");
        } else {
            handleIntent(getIntent());
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Each new intent replaces dialogData and, for a known type, shows a further fragment.
        handleIntent(intent);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Nothing is saved when null, so a recreated activity restores null as well.
        if (null != dialogData) {
            outState.putBundle("save_state", dialogData);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy()  {
        super.onDestroy();
        dialogData = null;
    }

    private void handleIntent(Intent intent) {
        if (null == intent) {
            LogUtils.e(TAG, "intent is null");
            return;
        }

        // A missing bundle means there is nothing to show, so the activity finishes rather than
        // staying blank.
        dialogData = intent.getBundleExtra("dialog_data");
        if (dialogData == null) {
            LogUtils.e(TAG, "mDialogData is null");
            finishActivity();
            return;
        }
        String dialogType = dialogData.getString("dialog_type");
        LogUtils.d(TAG, "showDialog dialogType:" + dialogType);
        switch (dialogType) {
            case "need_appmarket_dialog":
                NeedAppMarketDialogFragment dialogFragment = new NeedAppMarketDialogFragment();
                // The type string is also used as the fragment tag in the fragment manager.
                dialogFragment.show(getFragmentManager(), dialogType);
                break;
            default:
                LogUtils.e(TAG, "invalid dialog type:" + dialogType);
                break;
        }
    }

    @Override
    public final void finishActivity() {
        if (!isFinishing()) {
            this.finish();
        }
    }
}
