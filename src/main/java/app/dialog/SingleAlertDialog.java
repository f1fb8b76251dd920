/*
 * Shows a three-button alert whose text comes from string resource ids in the argument bundle. It
 * reports positive and negative clicks across a binder to a remote ISingleAlertCallBack. The
 * constructor reads the ids and the callback binder. show fetches the message text, packs the
 * labels and actions into ordered lists, hands them to DialogUtils and shows the result. The base
 * dialog's positive and negative hooks are overridden to make the remote calls.
 */
package app.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

import com.huawei.ixbeto.utildialog.ISingleAlertCallBack;
import com.huawei.scanner.basicmodule.util.basic.ResourceUtil;

import java.util.ArrayList;

import app.log.Logger;
import app.util.DialogUtil;

/**
 * 窗口弹框（三个按钮）
 */
public class SingleAlertDialog extends BaseDialog {
    /**
     * 正面文本
     */
    protected int positiveId = 0;

    /**
     * 负面文本
     */
    protected int negativeId = 0;

    /**
     * 标题文本
     */
    protected int titleId = 0;

    /**
     * 内容文本
     */
    protected int messageId = 0;

    /**
     * Proxy for the remote listener. It is null when the bundle had no binder under the key, and
     * then clicks are only logged.
     */
    private ISingleAlertCallBack callBack;

    /**
     * constructor
     *
     * @param ctx ctx
     * @param args args
     */
    public SingleAlertDialog(Activity ctx, Bundle args) {
        super(ctx, args);
        readArguments();
    }

    @Override
    protected void onNegativeAction() {
        Logger.logInfo("SingleAlertDialog", "clickNegativeButton");
        // A RemoteException, for example from a peer process that has died, is logged and not
        // rethrown.
        try {
            if (!Logger.logIfNull("SingleAlertDialog", callBack)) {
                callBack.negativeBtnClick();
            }
        } catch (RemoteException exception) {
            Logger.error("SingleAlertDialog", exception.getMessage());
        }
    }

    @Override
    protected void onPositiveAction() {
        Logger.logInfo("SingleAlertDialog", "clickPositiveButton");
        try {
            if (!Logger.logIfNull("SingleAlertDialog", callBack)) {
                callBack.positiveBtnClick();
            }
        } catch (RemoteException exception) {
            Logger.error("SingleAlertDialog", exception.getMessage());
        }
    }

    @Override
    public void show() {
        Logger.logInfo("SingleAlertDialog", "show");

        String text = null;
        // 0 is the default for a missing id, so no text is looked up and text stays null.
        if (messageId != 0) {
            text = ResourceUtil.getText(messageId);
        }

        // Labels go in the order title, positive, negative. Actions go in the order positive,
        // negative, cancel, followed by a null fourth entry.
        ArrayList<Integer> textList = new ArrayList<>();
        textList.add(titleId);
        textList.add(positiveId);
        textList.add(negativeId);
        ArrayList<Runnable> actionList = new ArrayList<>();
        actionList.add(positiveAction);
        actionList.add(negativeAction);
        actionList.add(cancelAction);
        actionList.add(null);
        // No custom view is passed in this slot. PermissionAlertDialog supplies one here.
        dialog = DialogUtils.createThreeButtonDialog(activity, text, null, textList, actionList);
        // If no dialog comes back, nothing is shown.
        if (dialog != null) {
            Logger.logInfo("SingleAlertDialog", "mDialog not null, show");
            DialogUtil.showDialogSafely(dialog, activity);
        }
    }

    private void readArguments() {
        if (Logger.logIfNull("SingleAlertDialog", arguments)) {
            return;
        }

        Logger.logInfo("SingleAlertDialog", "initData");
        titleId = arguments.getInt("dialog_title_content_id", 0);
        messageId = arguments.getInt("dialog_message_content_id", 0);
        positiveId = arguments.getInt("dialog_positive_content_id", 0);
        negativeId = arguments.getInt("dialog_negative_content_id", 0);

        // Same bundle key as ManualSelectDialog, but the binder is wrapped as an
        // ISingleAlertCallBack here.
        IBinder binder = arguments.getBinder("dialog_manual_call_back");
        if (!Logger.logIfNull("SingleAlertDialog", binder)) {
            callBack = ISingleAlertCallBack.Stub.asInterface(binder);
        }
    }
}
