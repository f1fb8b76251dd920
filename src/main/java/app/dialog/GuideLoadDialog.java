/*
 * Asks the user whether to get an app and, on confirm, downloads it through the app-load helper
 * and starts the intent that the helper returns. The package name, message id and button label id
 * are read from the argument bundle during construction, and either button then finishes the host
 * activity through the base class.
 */
package app.dialog;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import app.log.Logger;
import app.util.ActivityUtil;
import app.util.DialogUtil;

import com.huawei.ixbeto.hitouchcommon.common.loadappcapacity.apploadinstrument.VmallAppLoadInstrument;
import com.huawei.ixbeto.hitouchcommon.common.util.StringUtil;
import com.huawei.ixbeto.utildialog.R;

public class GuideLoadDialog extends BaseDialog {
    /**
     * Stays empty when the argument is missing, which turns the positive action into a no-op.
     */
    private String packageName = "";
    private int messageId = 0;
    private int positiveButtonId = 0;

    public GuideLoadDialog(Activity activity, Bundle arguments) {
        super(activity, arguments);
        loadArguments();
    }

    @Override
    public void show() {
        if (activity == null) {
            return;
        }

        // messageId must be a valid string id here, and the default 0 is not one.
        String message = DialogUtils.getString(messageId);
        // Title 0 means no title, and a positiveButtonId of 0 falls back to the platform OK label.
        DialogTextInfo dialogInfoInitData = new DialogTextInfo(0, message,
            positiveButtonId, R.string.btn_cancel);
        DialogActions dialogActions = new DialogActions(positiveAction, negativeAction, cancelAction,null);

        dialog = DialogUtils.createDialog(activity, dialogInfoInitData, dialogActions,null);

        if (dialog == null) {
            return;
        }
        DialogUtil.showDialogSafely(dialog, activity);
    }

    private void loadArguments() {
        if (Logger.logIfNull("GuideLoadDialog", arguments)) {
            return;
        }

        packageName = arguments.getString("dialog_guide_load_package_name", "");
        messageId = arguments.getInt("dialog_message_content_id", 0);
        positiveButtonId = arguments.getInt("dialog_positive_content_id", 0);
    }

    @Override
    protected void onNegativeAction() {
    }

    @Override
    protected void onPositiveAction() {
        if (Logger.logIfNull("GuideLoadDialog", activity)) {
            return;
        }

        // With no package name there is nothing to download, but the activity still finishes
        // afterwards.
        if (StringUtil.isEmptyString(packageName)) {
            return;
        }

        VmallAppLoadInstrument appLoadInstrument = new VmallAppLoadInstrument();
        Uri loadAppFileUri = appLoadInstrument.downloadApp(activity, packageName);
        // A null download URI stops before any intent is built.
        if (Logger.logIfNull("GuideLoadDialog", loadAppFileUri)) {
            return;
        }

        Intent intent = appLoadInstrument.getLoadAppIntent(loadAppFileUri);
        ActivityUtil.startActivitySafely(activity, intent);
    }
}
