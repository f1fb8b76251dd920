/*
 * Shows a single-choice list and passes the user's pick or dismissal across a binder to a remote
 * callback, then finishes the host activity. The constructor reads the title resource, the item
 * labels and the callback binder from the argument bundle. show later builds a SingleChoiceDialog
 * from those values with a ManualSelectListener, which forwards onChoose or onDismiss to the
 * callback and closes the activity.
 */
package app.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

import com.huawei.ixbeto.utildialog.IManualSelectCallBack;

import app.log.Logger;

/**
 * Single-choice dialog whose result is passed on to a remote callback.
 */
public class ManualSelectDialog extends BaseDialog {
    /**
     * Title string resource id. It stays 0 when the bundle is null or lacks the key.
     */
    private int titleId = 0;
    private String[] items;
    /**
     * Stays null when no binder was supplied. The listener then only logs instead of calling out,
     * and still finishes the activity.
     */
    private IManualSelectCallBack callBack = null;

    /**
     * constructor
     *
     * @param ctx ctx
     * @param args arg
     */
    public ManualSelectDialog(Activity ctx, Bundle args) {
        super(ctx, args);
        readArguments();
    }

    @Override
    public void show() {
        // SingleChoiceDialog shows itself in its constructor, so this line both displays the list
        // and stores it in the inherited dialog field.
        dialog = new SingleChoiceDialog(activity, titleId, items,
                new ManualSelectListener(activity, callBack)).getDialog();
    }

    private void readArguments() {
        if (Logger.logIfNull("ManualSelectDialog", arguments)) {
            return;
        }

        try {
            titleId = arguments.getInt("dialog_title_content_id", 0);
            items = arguments.getStringArray("dialog_manual_select_items");
            IBinder binder = arguments.getBinder("dialog_manual_call_back");
            if (!Logger.logIfNull("ManualSelectDialog", binder)) {
                // asInterface wraps the binder in a proxy, so each call on callBack becomes a call
                // into the process that owns the binder.
                callBack = IManualSelectCallBack.Stub.asInterface(binder);
            }
        } catch (ArrayIndexOutOfBoundsException exception) {
            Logger.error("ManualSelectDialog", exception.getMessage());
        }
    }

    /**
     * listener
     */
    public static class ManualSelectListener implements SingleChoiceDialog.ChoiceListener {
        private IManualSelectCallBack callBack;
        private Activity activity;

        /**
         * constructor
         *
         * @param activity activity
         * @param callBack callback
         */
        public ManualSelectListener(Activity activity, IManualSelectCallBack callBack) {
            this.activity = activity;
            this.callBack = callBack;
        }

        @Override
        public void onChoose(int which) {
            // The remote call comes before finishing, and its RemoteException is caught here, so a
            // dead peer is only logged and the activity is still finished.
            try {
                if (!Logger.logIfNull("ManualSelectDialog", callBack)) {
                    callBack.onChoose(which);
                }
            } catch (RemoteException exception) {
                Logger.error("ManualSelectDialog", exception.getMessage());
            }

            if (!Logger.logIfNull("ManualSelectDialog", activity) && !activity.isFinishing()) {
                activity.finish();
            }
        }

        @Override
        public void onDismiss() {
            // SingleChoiceDialog calls this only when the dialog closes without OK, so the remote
            // side gets either onChoose or onDismiss, not both.
            try {
                if (!Logger.logIfNull("ManualSelectDialog", callBack)) {
                    callBack.onDismiss();
                }
            } catch (RemoteException exception) {
                Logger.error("ManualSelectDialog", exception.getMessage());
            }

            if (!Logger.logIfNull("ManualSelectDialog", activity) && !activity.isFinishing()) {
                activity.finish();
            }
        }
    }
}
