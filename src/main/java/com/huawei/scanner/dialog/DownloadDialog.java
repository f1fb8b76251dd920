/*
 * Shows a cancelable prompt that offers to open an app market page for one package, and reports
 * its "appear", "ok" and "cancel" events under a scene id picked from that package name. The
 * activity is held weakly, so each entry point that needs it returns early once it has been
 * collected. The DownloadDialogListener hears true when the dialog is created and false on each
 * close path. It and the HwToast should be set before createAndShowDialog, because that call
 * already notifies the listener.
 */
package com.huawei.scanner.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil;
import com.huawei.scanner.basicmodule.util.basic.ConstantValue;
import com.huawei.scanner.basicmodule.util.report.BasicReporterUtil;
import com.huawei.scanner.basicmodule.util.toast.HwToast;
import com.huawei.scanner.hivisiondialog.R;
import com.huawei.scanner.keyguardmodule.app.KeyguardContinueListener;
import com.huawei.scanner.keyguardmodule.app.KeyguardUnlockListener;

import app.log.Logger;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;
import org.koin.java.KoinJavaComponent;

/**
 * DownloadDialog
 *
 */
public class DownloadDialog {
    private static final String TAG = "DownLoadMapDialog";

    /**
     * Null until createAndShowDialog runs with a live activity, so dismiss, onlyDismiss and
     * isShowing all check it first.
     */
    private Dialog mDialog;

    private DownloadDialogListener mDownloadDialogListener = null;

    /**
     * Scene id for every report; it starts at 0 and setReportId leaves it unchanged when the
     * package is null or unknown.
     */
    private int mId;

    private String mPackageName;

    private HwToast mHwToast;

    @NonNull
    private WeakReference<Activity> mActivityReference;

    /**
     * 构造方法
     *
     * @param activity activity
     */
    public DownloadDialog(@Nullable Activity activity) {
        mActivityReference = new WeakReference<>(activity);
    }

    /**
     * Maps the three recognised package names to their scene ids; a null package is logged and
     * returns without touching mId.
     */
    private void setReportId() {
        if (Logger.logIfNull(TAG, mPackageName)) {
            return;
        }
        if (ConstantValue.EMAIL_PACKAGE_NAME.equals(mPackageName)) {
            mId = ConstantValue.SceneId.EMAIL_NOT_INSTALLED_TIP.getId();
        } else if ("com.huawei.fastapp".equals(mPackageName)) {
            mId = ConstantValue.SceneId.FASTAPP_NOT_INSTALLED_TIP.getId();
        } else if ("com.eg.android.AlipayGphone".equals(mPackageName)) {
            mId = ConstantValue.SceneId.APP_NOT_INSTALLED.getId();
        } else {
            Logger.warn(TAG, "unexpected package name.");
        }
    }

    /**
     * 创建并显示提示框
     *
     * @param packageName 应用包名
     */
    public void createAndShowDialog(String message, String packageName) {
        mPackageName = packageName;
        // Must run before the first report so that the "appear" event carries this package's scene
        // id.
        setReportId();
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("Confirm", "appear");
            BasicReporterUtil.report(BaseAppUtil.getContext(), mId, jsonObject);
        } catch (JSONException exp) {
            Logger.logInfo(TAG, "createAndShowDialog JSONException");
        }
        if (mDownloadDialogListener != null) {
            mDownloadDialogListener.onDownloadDialogShow(true);
        }
        // The "appear" report and onDownloadDialogShow(true) above have already gone out even when
        // the activity is gone here.
        final Activity activity = mActivityReference.get();
        if (activity == null) {
            return;
        }
        mDialog = new AlertDialog.Builder(activity)
                .setTitle(activity.getResources().getString(R.string.download_dialog_title))
                .setMessage(message)
                .setCancelable(true)
                .setPositiveButton(R.string.map_dialog_download, new OnDownLoadClickListenerImpl())
                .setNegativeButton(R.string.btn_cancel, new OnCancelClickListenerImpl())
                .create();
        // The dialog is still built when the activity is finishing, just not shown, so isShowing
        // then returns false.
        if (!activity.isFinishing()) {
            mDialog.show();
            Logger.debug(TAG, "createAndShowDialog: DownLoadMapDialog");
        }
        // These are set after show(); a back-key cancel reaches OnCancelListenerImpl, which
        // notifies the listener but sends no report.
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setOnCancelListener(new OnCancelListenerImpl());
    }

    /**
     * dismiss dialog
     */
    public void dismiss() {
        // With no listener set this does nothing at all; onlyDismiss closes the dialog without
        // that requirement.
        if (mDialog != null && mDownloadDialogListener != null) {
            mDialog.dismiss();
            mDownloadDialogListener.onDownloadDialogShow(false);
        }
    }

    public boolean isShowing() {
        if (mDialog != null) {
            return mDialog.isShowing();
        }
        return false;
    }

    /**
     * Closes the dialog without notifying the listener, for callers that handle the hidden state
     * themselves.
     */
    public void onlyDismiss() {
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }

    /**
     * 设置对话框确定后的监听器
     *
     * @param downloadDialogListener 监听器
     */
    public void setDisclaimerConfirmedListener(DownloadDialogListener downloadDialogListener) {
        mDownloadDialogListener = downloadDialogListener;
    }

    public void setHwToast(HwToast hwToast) {
        mHwToast = hwToast;
    }

    /**
     * Positive button: the keyguard is unlocked first, and the market link, the listener
     * notification and the "ok" report all wait in onContinue until that finishes.
     */
    public class OnDownLoadClickListenerImpl implements DialogInterface.OnClickListener {
        private OnDownLoadClickListenerImpl() {}

        @Override
        public void onClick(final DialogInterface dialog, int which) {
            final Activity activity = mActivityReference.get();
            if (activity == null) {
                return;
            }
            KoinJavaComponent.<KeyguardUnlockListener>get(KeyguardUnlockListener.class).unlockScreenKeyguard(activity,
                    new KeyguardContinueListener() {
                @Override
                public void onContinue() {
                    if (mDownloadDialogListener != null) {
                        mDownloadDialogListener.onDownloadDialogShow(false);
                    }
                    try {
                        // A missing market activity throws ActivityNotFoundException, which shows
                        // the toast if one was set and otherwise only logs.
                        BaseAppUtil.linkToAppMarket(activity, mPackageName);
                    } catch (ActivityNotFoundException exp) {
                        if (mHwToast != null) {
                            mHwToast.showTip(R.string.huawei_market_not_exist);
                        } else {
                            Logger.error(TAG, "linkToAppMarket error");
                        }
                        dialog.dismiss();
                    }
                    // The "ok" event is reported whether or not the market page opened.
                    try {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("Confirm", "ok");
                        BasicReporterUtil.report(BaseAppUtil.getContext(), mId, jsonObject);
                    } catch (JSONException exp) {
                        Logger.debug(TAG, "onContinue JSONException");
                    }
                }
            });
        }
    }

    /**
     * Negative button: closes the dialog, tells the listener it is hidden, then reports "cancel"
     * under mId.
     */
    public class OnCancelClickListenerImpl implements DialogInterface.OnClickListener {
        private OnCancelClickListenerImpl() {}

        @Override
        public void onClick(DialogInterface dialog, int which) {
            mDialog.dismiss();
            if (mDownloadDialogListener != null) {
                mDownloadDialogListener.onDownloadDialogShow(false);
            }
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("Confirm", "cancel");
                BasicReporterUtil.report(BaseAppUtil.getContext(), mId, jsonObject);
            } catch (JSONException exp) {
                Logger.debug(TAG, "onClick JSONException");
            }
        }
    }

    /**
     * Back-key or programmatic cancel, which only reports the hidden state.
     */
    public class OnCancelListenerImpl implements DialogInterface.OnCancelListener {
        private OnCancelListenerImpl() {}

        @Override
        public void onCancel(DialogInterface dialog) {
            if (mDownloadDialogListener != null) {
                mDownloadDialogListener.onDownloadDialogShow(false);
            }
        }
    }

    /**
     * 下载对话框监听
     */
    public interface DownloadDialogListener {
        /**
         * 对话框展示
         *
         * @param isShow 是否显示对话框
         */
        void onDownloadDialogShow(boolean isShow);
    }
}
