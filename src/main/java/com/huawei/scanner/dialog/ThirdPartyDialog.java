/*
 * Shows a confirmation dialog before leaving for a third-party app, filling in default button
 * labels and sending the confirm or cancel choice to the listener. The dialog, activity, tag,
 * message and listener fields are inherited from BasicThirdPartyDialog. Reports go through one of
 * two channels: when the inherited message equals the txt_goto_weixin_app_terms string, scene-id
 * reports are sent; otherwise the shared third-party JSON is updated and sent through
 * BasicReporterUtil.
 */
package com.huawei.scanner.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.huawei.scanner.basicmodule.dialog.BasicThirdPartyDialog;
import com.huawei.scanner.basicmodule.dialog.DialogInfo;
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil;
import com.huawei.scanner.basicmodule.util.basic.ConstantValue;
import com.huawei.scanner.basicmodule.util.report.BasicReporterUtil;
import com.huawei.scanner.hivisiondialog.R;

import app.log.Logger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 第三方app了解跳转详情弹窗
 *
 */
public class ThirdPartyDialog extends BasicThirdPartyDialog {
    private static final String TAG = "ThirdPartyDialog";

    /**
     * 构造方法
     *
     * @param activity activity
     */
    public ThirdPartyDialog(Activity activity) {
        super(activity);
        // Replaces the inherited tag so the log lines here carry this class's name.
        tag = TAG;
    }

    @Override
    public void createAndShowDialog(final DialogInfo dialogInfo, ThirdPartyDialogListener listener) {
        if (mActivity == null) {
            Logger.logInfo(tag, "mActivity is null!");
            return;
        }
        // A null listener keeps any listener set earlier instead of clearing it.
        if (listener != null) {
            thirdPartyDialogListener = listener;
            thirdPartyDialogListener.onThirdPartyDialogShow(true);
        }
        // Writes the defaults into the caller's DialogInfo, so that object keeps the filled labels
        // afterwards.
        setDefaultDialogInfoIfNeeded(dialogInfo);
        dialog = new AlertDialog.Builder(mActivity)
                .setMessage(dialogInfo.getDialogMessage())
                .setCancelable(true)
                .setPositiveButton(dialogInfo.getDialogPositiveButtonMessage(), new OnThirdPartyClickListenerImpl())
                .setNegativeButton(dialogInfo.getDialogNegativeButtonMessage(), new OnCancelClickListenerImpl())
                .create();
        // The "appear" report is sent only when the dialog is actually shown.
        if (!mActivity.isFinishing()) {
            dialog.show();
            if (isCallbackFromWeixin()) {
                BasicReporterUtil.report(BaseAppUtil.getContext(),
                        ConstantValue.SceneId.WEIXIN_TIP_SHOW.getId());
            } else {
                BasicReporterUtil.setThirdPartyJsonValue("Confirm", "appear");
                BasicReporterUtil.thirdPartyJson();
            }
            Logger.debug(tag, "createAndShowDialog: DownLoadMapDialog");
        }
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnCancelListener(new OnCancelListenerImpl());
    }

    /**
     * Compares the inherited message field, not the DialogInfo text, against the resource string;
     * a null activity gives false.
     */
    private boolean isCallbackFromWeixin() {
        return mActivity != null && mActivity.getResources().getString(R.string.txt_goto_weixin_app_terms)
                .equals(message);
    }

    /**
     * TextUtils.isEmpty treats null and "" alike, so either gets the default label; mActivity is
     * non-null here because createAndShowDialog returned early otherwise.
     */
    private void setDefaultDialogInfoIfNeeded(DialogInfo dialogInfo) {
        if (TextUtils.isEmpty(dialogInfo.getDialogPositiveButtonMessage())) {
            dialogInfo.setDialogPositiveButtonMessage(mActivity.getString(R.string.btn_always_visit));
        }
        if (TextUtils.isEmpty(dialogInfo.getDialogNegativeButtonMessage())) {
            dialogInfo.setDialogNegativeButtonMessage(mActivity.getString(R.string.btn_cancel));
        }
    }

    /**
     * Confirm path: dismiss, report "ok" through the matching channel, then
     * onThirdPartyDialogConfirm(true); unlike cancel, it does not call
     * onThirdPartyDialogShow(false).
     */
    public class OnThirdPartyClickListenerImpl implements DialogInterface.OnClickListener {
        private OnThirdPartyClickListenerImpl() {}

        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
            Logger.logInfo(tag, "OnThirdPartyClickListenerImpl onClick");
            if (isCallbackFromWeixin()) {
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("type", "ok");
                    BasicReporterUtil.report(BaseAppUtil.getContext(),
                            ConstantValue.SceneId.WEIXIN_THIRD_DIALOG.getId(), jsonObject);
                } catch (JSONException exp) {
                    Logger.logInfo(TAG, "OnThirdPartyClickListenerImpl JSONException");
                }
            } else {
                BasicReporterUtil.setThirdPartyJsonValue("Confirm", "ok");
                BasicReporterUtil.thirdPartyJson();
            }
            if (thirdPartyDialogListener != null) {
                thirdPartyDialogListener.onThirdPartyDialogConfirm(true);
            }
        }
    }

    /**
     * Cancel path: dismiss, report "cancel", then tell the listener both that nothing was
     * confirmed and that the dialog is hidden.
     */
    public class OnCancelClickListenerImpl implements DialogInterface.OnClickListener {
        private OnCancelClickListenerImpl() {}

        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
            Logger.logInfo(tag, "OnCancelClickListenerImpl onClick");
            if (isCallbackFromWeixin()) {
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("type", "cancel");
                    BasicReporterUtil.report(BaseAppUtil.getContext(),
                            ConstantValue.SceneId.WEIXIN_THIRD_DIALOG.getId(), jsonObject);
                } catch (JSONException exp) {
                    Logger.logInfo(TAG, "OnCancelClickListenerImpl JSONException");
                }
            } else {
                BasicReporterUtil.setThirdPartyJsonValue("Confirm", "cancel");
                BasicReporterUtil.thirdPartyJson();
            }
            if (thirdPartyDialogListener != null) {
                thirdPartyDialogListener.onThirdPartyDialogConfirm(false);
                thirdPartyDialogListener.onThirdPartyDialogShow(false);
            }
        }
    }
}
