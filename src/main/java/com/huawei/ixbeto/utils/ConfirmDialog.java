package com.huawei.ixbeto.utils;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;

/**
 * A plain alert dialog fragment that is dismissed when restored from saved state.
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class ConfirmDialog extends DialogFragment {
    private AlertDialog alertDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Dismissing here drops a dialog recreated from saved state, such as after a configuration
        // change, so it does not reappear.
        if (null != savedInstanceState) {
            // do not keep a dialog restored from saved state
            dismiss();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The builder sets no title, message or buttons, so the dialog starts empty.
        alertDialog = new AlertDialog.Builder(getActivity()).create();
        return alertDialog;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }
}
