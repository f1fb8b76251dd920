/*
 * Builds alert dialogs from text ids and runnables and starts the activity that hosts such
 * dialogs. createDialog reads labels and actions from DialogTextInfo and DialogActions, while
 * createThreeButtonDialog takes them by position from two lists. Both read an id of 0 as no title
 * or as the platform OK or Cancel label, and both make dialogs that ignore touches outside. The
 * start methods pack a description string and a bundle into an intent under the keys that
 * DialogFactory later reads back.
 */
package app.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import app.log.Logger;
import app.util.ActivityUtil;

import com.huawei.ixbeto.hitouchcommon.common.util.CommonUtils;
import com.huawei.ixbeto.hitouchcommon.common.util.IxbeToEnvironmentUtil;
import com.huawei.ixbeto.utildialog.R;
import com.huawei.ixbeto.utildialog.dialog.IxbeToDialogActivity;

import java.util.ArrayList;

/**
 * dialog utils
 */
public class DialogUtils {
    /**
     * create dialog
     *
     * @param activity activity
     * @param dialogInfo dialog info
     * @param dialogActions dialog actions
     * @param view view，可以为null
     * @return AlertDialog
     */
    public static AlertDialog createDialog(Activity activity, DialogTextInfo dialogInfo,
        DialogActions dialogActions, View view) {
        // When any of the three required arguments is null, no dialog is made and null is
        // returned, so callers must check the result.
        if (activity == null || dialogInfo == null || dialogActions == null) {
            Logger.error("DialogUtils", "initDialog: dialogInfoInitData.getMessageSourceId() is: ");
            return null;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        // A title id of 0 leaves the dialog with no title.
        if (dialogInfo.getTitleId() != 0) {
            builder.setTitle(dialogInfo.getTitleId());
        }
        // A custom view replaces the message, which is set only when no view is given.
        if (view != null) {
            builder.setView(view);
        } else {
            Logger.debug("DialogUtils", "initDialog: dialogInfoInitData.getMessageSourceId() is: " + dialogInfo.getMessage());
            builder.setMessage(dialogInfo.getMessage());
        }
        AlertDialog dialog = applyButtons(builder, dialogInfo, dialogActions);
        // Only outside touches are blocked; the back key still cancels the dialog and runs the
        // cancel action, because the key listener does not consume it.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    /**
     * dialogTextIds 列表有三个元素，分别是标题、确定按钮和取消按钮的文本id
     * dialogActions 列表有四个元素，前三个分别是确定按钮、取消按钮和弹框取消时所执行的操作
     */
    public static AlertDialog createThreeButtonDialog(Activity activity, String contentMessage, View contentView,
            ArrayList<Integer> dialogTextIds, ArrayList<Runnable> dialogActions) {
        // The lists must hold exactly 3 and 4 elements; a two-element id list, for example,
        // returns null before any builder is made.
        if (isInvalidButtonArgs(dialogTextIds, dialogActions)) {
            return null;
        }

        // Unboxing here throws NullPointerException if the id list holds a null element.
        int titleId = dialogTextIds.get(0);
        int positiveButtonId = dialogTextIds.get(1);
        int negativeButtonId = dialogTextIds.get(2);

        Runnable positiveButtonRunnable = dialogActions.get(0);
        Runnable negativeButtonRunnable = dialogActions.get(1);
        Runnable cancelRunnable = dialogActions.get(2);

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        applyContent(contentMessage, contentView, titleId, builder);
        // Besides the positive button, this installs the cancel listener, so cancelRunnable runs
        // when the dialog is cancelled by back or in code.
        applyPositiveButton(builder, positiveButtonRunnable, cancelRunnable, positiveButtonId);

        final Runnable negativeAction = negativeButtonRunnable;
        // An id of 0 picks the platform Cancel label; for example ids [0, 0, 0] give an untitled
        // dialog with OK and Cancel.
        int negative = (negativeButtonId == 0) ? android.R.string.cancel : negativeButtonId;
        builder.setNegativeButton(negative, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (negativeAction != null) {
                    negativeAction.run();
                }
            }
        });
        AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }
    
    /**
     * The runnables are copied into final locals for the anonymous listeners; a null runnable
     * leaves the button only dismissing the dialog.
     */
    private static void applyPositiveButton(AlertDialog.Builder builder,
        Runnable positiveButtonRunnable, Runnable cancelRunnable, int positiveButtonId) {
        int positive = (positiveButtonId == 0) ? android.R.string.ok : positiveButtonId;
        final Runnable positiveAction = positiveButtonRunnable;
        final Runnable cancelAction = cancelRunnable;
        builder.setPositiveButton(positive, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (positiveAction != null) {
                    positiveAction.run();
                }
            }
        }).setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (cancelAction != null) {
                    cancelAction.run();
                }
            }
        }).setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Returning false passes every key on to the default handling, so this listener
                // changes no key behaviour.
                return false;
            }
        });
    }

    /**
     * 通过 title和contentMessage，contentView是否为空来判断弹框的content情况
     */
    private static void applyContent(String contentMessage, View contentView, int titleId,
        AlertDialog.Builder builder) {
        if (titleId != 0) {
            builder.setTitle(titleId);
        }
        if (contentView != null) {
            builder.setView(contentView);
        } else {
            builder.setMessage(contentMessage);
        }
    }

    /**
     * True for a null list or a wrong size in either list; the id list is checked first.
     */
    private static boolean isInvalidButtonArgs(ArrayList<Integer> dialogTextIds,
        ArrayList<Runnable> dialogActions) {
        if (dialogTextIds == null || dialogTextIds.size() != 3) {
            return true;
        }
        return dialogActions == null || dialogActions.size() != 4;
    }

    /**
     * 通过 DialogActions内的按钮情况来对对话弹框的按钮进行创建以及添加相应的操作
     */
    private static AlertDialog applyButtons(final AlertDialog.Builder builder,
        DialogTextInfo dialogInfo, final DialogActions dialogActions) {
        // Same rule as in createThreeButtonDialog: 0 falls back to the platform OK label.
        int positiveButtonId = dialogInfo.getPositiveButtonId();
        builder.setPositiveButton(
            (positiveButtonId == 0) ? android.R.string.ok : positiveButtonId,
            new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (dialogActions.getPositiveAction() != null) {
                        dialogActions.getPositiveAction().run();
                    }
                }
            }).setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (dialogActions.getCancelAction() != null) {
                    dialogActions.getCancelAction().run();
                }
            }
        }).setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                return false;
            }
        });

        int negativeButtonId = dialogInfo.getNegativeButtonId();
        builder.setNegativeButton((negativeButtonId == 0) ? android.R.string.cancel : negativeButtonId,
            new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (dialogActions.getNegativeAction() != null) {
                        dialogActions.getNegativeAction().run();
                    }
                }
            });
        // Returns the created dialog; the caller then sets its outside-touch behaviour.
        return builder.create();
    }

    /**
     * Starts the single-alert dialog activity instead of showing a dialog here, so a context that
     * is not an activity works too.
     */
    public static void showNoNetworkDialog(Context context) {
        Logger.logInfo("DialogUtils", "startNoNetworkDialog: ");

        if (Logger.logIfNull("DialogUtils", context)) {
            return;
        }

        // The positive button opens settings using the app context, not the context passed in; the
        // negative button does nothing.
        SingleAlertBridge.SingleAlertListener listener = new SingleAlertBridge.SingleAlertListener() {
            @Override
            public void positiveBtnClick() {
                Logger.debugCheck("DialogUtils", "goto setting.");
                ActivityUtil.openSettings(IxbeToEnvironmentUtil.getAppContext());
            }

            @Override
            public void negativeBtnClick() {
            }
        };

        // The listener reaches the dialog activity only as the bridge's binder, since a bundle can
        // carry a binder but not an arbitrary Java object.
        SingleAlertBridge bridge = new SingleAlertBridge(listener);
        Bundle bundle = new Bundle();
        bundle.putInt("dialog_message_content_id", R.string.internet_disconnection_oversea);
        bundle.putInt("dialog_positive_content_id", R.string.txt_no_network2);
        bundle.putBinder("dialog_manual_call_back", bridge.getStub());

        // Goes through startDialogActivity, so the task is cleared.
        DialogUtils.startDialogActivity(context, "action_dialog_single_alert", bundle);
    }

    /**
     * Always asks for a cleared task.
     */
    public static void startDialogActivity(Context context, String actionDescription, Bundle bundle) {
        startDialogActivityWithFlags(context, actionDescription, bundle, true);
    }

    public static void startDialogActivityWithFlags(Context context, String actionDescription, Bundle bundle,
        boolean isClearTask) {
        if (context == null) {
            Logger.error("DialogUtils", "startIxbeToDialogActivityWithClearTaskStatus context is null");
            return;
        }

        Intent intent = new Intent();
        Class dialogActivityClass = IxbeToDialogActivity.class;
        intent.setClass(context, dialogActivityClass);

        intent.putExtra("dialog_description", actionDescription);
        intent.putExtra("dialog_description_data", bundle);

        // A non-activity context needs FLAG_ACTIVITY_NEW_TASK to start an activity at all; with
        // either kind, SINGLE_TOP hands the intent to a dialog activity already at the top instead
        // of stacking a second one.
        if (context instanceof Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        }

        // FLAG_ACTIVITY_CLEAR_TASK only works together with NEW_TASK, so with an activity context,
        // where NEW_TASK is not added, it has no effect.
        if (isClearTask) {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }

        CommonUtils.ixbetoStartActivity(context, intent);
    }

    /**
     * Returns an empty string when no app context is available; an id of 0 or an unknown id makes
     * getText throw Resources.NotFoundException, and toString drops any styling.
     */
    public static String getString(int resourceId) {
        Context context = IxbeToEnvironmentUtil.getAppContext();
        return context == null ? "" : context.getResources().getText(resourceId).toString();
    }
}
