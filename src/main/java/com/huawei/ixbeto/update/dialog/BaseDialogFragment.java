/*
 * Builds a non-cancelable alert dialog from the DialogData a subclass supplies, places its window
 * at the bottom of the screen, and finishes the host activity once the dialog is dismissed.
 * onAttach rejects any host that does not implement IOperateAction, so onDismiss can later call
 * finishActivity on it. onCreateDialog reads getDialogData and resolves the title and message,
 * preferring literal text over a resource id. onStart then turns off cancelling and installs this
 * fragment as key listener. A released back key dismisses the dialog, which leads through
 * onDismiss to the host finishing.
 */
package com.huawei.ixbeto.update.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.huawei.ixbeto.utils.LogUtils;

public abstract class BaseDialogFragment extends DialogFragment
        implements DialogInterface.OnClickListener, DialogInterface.OnKeyListener {

    private static final String TAG = BaseDialogFragment.class.getSimpleName();

    /**
     * When true, dismissing the dialog also finishes the host activity; the constructor sets it
     * true.
     */
    private boolean dismissCallbackEnabled;

    public BaseDialogFragment(){
        dismissCallbackEnabled = true;
    }

    @Override
    public void onAttach(Context context) {
        // Checked at attach time so a host that cannot be told to finish fails at once instead of
        // staying open after the dialog is gone.
        if (!(context instanceof IOperateAction)) {
            throw new IllegalArgumentException("the activity of DialogFragment must implements IOperateAction!!!");
        }
        super.onAttach(context);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = null;

        Activity activity = getActivity();
        if (activity == null) {
            LogUtils.e(TAG, "context is null");
            // Without an activity there is no context for AlertDialog.Builder, so the platform's
            // plain dialog is returned instead.
            dialog = super.onCreateDialog(savedInstanceState);
        } else {
            DialogData data = getDialogData();
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);

            // The title has no resource fallback: a null or empty titleText resolves to an empty
            // result and no title is set.
            String title = resolveText(data.titleText, 0);
            if (!TextUtils.isEmpty(title)) {
                builder.setTitle(title);
            }
            String msg = resolveText(data.messageText, data.messageResId);
            if (!TextUtils.isEmpty(msg)) {
                builder.setMessage(msg);
            }
            int positiveButtonResId = data.positiveButtonResId;
            // A resource id of zero or below counts as unset, so no positive button is added; this
            // fragment itself is its click listener.
            if (positiveButtonResId > 0) {
                builder.setPositiveButton(positiveButtonResId, this);
            }
            View customView = null;
            if (customView != null) {
                builder.setView(customView);
            }
            dialog = builder.create();
        }

        return dialog;
    }

    /**
     * Literal text wins over the resource id; for example, null text with id greater than zero
     * returns getString(id), and null text with id 0 returns an empty string.
     */
    private String resolveText(String text, int textResId) {
        if (TextUtils.isEmpty(text)) {
            if (textResId > 0) {
                return getString(textResId);
            }
            return "";
        }
        return text;
    }

    protected abstract DialogData getDialogData();

    @Override
    public void onStart() {
        super.onStart();
        // Cancelling is turned off on every start, so back and outside touches do not cancel the
        // dialog; back is handled by onKey instead.
        setCancelable(false);

        Dialog dialog = getDialog();
        if (dialog == null) {
            LogUtils.e(TAG, "initDialog dialog is null");
            return;
        }
        dialog.setOnKeyListener(this);

        Window window = dialog.getWindow();
        if (window == null) {
            LogUtils.e(TAG, "initDialog window is null");
            return;
        }

        WindowManager.LayoutParams lp = window.getAttributes();
        // Only gravity changes; the other attributes are read and written back unchanged.
        lp.gravity = Gravity.BOTTOM;
        window.setAttributes(lp);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);

        if (!dismissCallbackEnabled) {
            return;
        }

        // The host is checked again because the fragment may be detached by now, in which case
        // getActivity returns null and nothing is finished.
        Activity activity = getActivity();
        IOperateAction action = null;
        if (activity == null) {
            LogUtils.e(TAG, "activity is null");
        } else if (!(activity instanceof IOperateAction)) {
            LogUtils.e(TAG, "activity must implements IOperateAction");
        } else {
            action = (IOperateAction) activity;
        }

        if (action == null) {
            LogUtils.e(TAG, "action is null");
        } else {
            action.finishActivity();
        }
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case DialogInterface.BUTTON_POSITIVE:
                break;
            case DialogInterface.BUTTON_NEGATIVE:
                break;
            default:
                LogUtils.e(TAG, "invalid click event: " + which);
                break;
        }
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, android.view.KeyEvent event) {
        // Acting only on ACTION_UP dismisses once per press; returning false leaves the event
        // unconsumed, and the earlier setCancelable(false) keeps the default handling from
        // cancelling.
        if (KeyEvent.KEYCODE_BACK == keyCode && KeyEvent.ACTION_UP == event.getAction()) {
            dismiss();
        }
        return false;
    }
}
