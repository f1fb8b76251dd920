/*
 * Turns the extras a dialog activity receives into a dialog object: the description string picks
 * the subclass and the nested bundle becomes its arguments. Returns null for a null bundle, a
 * missing nested bundle or an unknown description.
 */
package app.dialog;

import android.app.Activity;
import android.os.Bundle;

import app.log.Logger;

public class DialogFactory {
    public static BaseDialog create(Activity activity, Bundle data) {
        if (data == null) {
            Logger.logInfo("DialogFactory", "bundle is null");
            return null;
        }

        // A missing key gives the empty string, which matches no branch below and so yields null.
        String actionDescription = data.getString("dialog_description", "");
        Bundle arguments = data.getBundle("dialog_description_data");
        if (Logger.logIfNull("DialogFactory", arguments)) {
            return null;
        }

        BaseDialog dialog = null;
        // These descriptions are the values DialogUtils puts under the same two keys; for example
        // showNoNetworkDialog sends action_dialog_single_alert, which selects SingleAlertDialog.
        if ("action_dialog_guide_load".equals(actionDescription)) {
            dialog = new GuideLoadDialog(activity, arguments);
        } else if ("action_dialog_manual_select".equals(actionDescription)) {
            dialog = new ManualSelectDialog(activity, arguments);
        } else if ("action_dialog_share_select".equals(actionDescription)) {
            dialog = new ShareDialog(activity, arguments);
        } else if ("action_dialog_single_alert".equals(actionDescription)) {
            dialog = new SingleAlertDialog(activity, arguments);
        } else if ("action_dialog_multi_phone".equals(actionDescription)) {
            dialog = new MultiPhoneDialog(activity, arguments);
        } else if ("action_dialog_permission_alert".equals(actionDescription)) {
            dialog = new PermissionAlertDialog(activity, arguments);
        } else {
            Logger.logInfo("DialogFactory", "dialog is null");
        }

        return dialog;
    }
}
