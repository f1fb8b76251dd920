/*
 * Builds and shows a dialog that asks the user to turn on location services, with the content text
 * chosen by the running package. Confirm, cancel and appearance are each reported under the shop
 * sign location scene id before the caller's callbacks run. Cancelling the dialog without a
 * button, for example with back, calls onCancel but sends no report.
 */
package com.huawei.scanner.dialog

import android.app.Activity
import android.app.AlertDialog
import android.widget.TextView
import app.log.Logger
import app.util.PackageUtil
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil
import com.huawei.scanner.basicmodule.util.basic.ConstantValue
import com.huawei.scanner.basicmodule.util.report.BasicReporterUtil
import com.huawei.scanner.hivisiondialog.R

class LocationServerDialog(private val activity: Activity) {

    fun showLocationSettingDialog(onConfirm: () -> Unit, onCancel: () -> Unit) {
        val dialog = AlertDialog.Builder(activity)
            .setTitle(activity.getString(R.string.go_setting_open_location_service_title))
            .setPositiveButton(activity.getString(R.string.data_connect_setting_msg)) { _, _ ->
                Logger.info(TAG, "onConfirmClickListener onClick")
                // The same scene id is used for all three reports; only the value string tells
                // confirm, cancel and appear apart.
                BasicReporterUtil.reportNoRepeat(BaseAppUtil.getContext(), ConstantValue.SceneId.SHOP_SIGN_LOCATION_SECOND_DIALOG.id, "confirm:setting")
                onConfirm()
            }
            .setNegativeButton(activity.getString(R.string.btn_cancel)) { _, _ ->
                Logger.info(TAG, "onCancelClickListener onClick")
                BasicReporterUtil.reportNoRepeat(BaseAppUtil.getContext(), ConstantValue.SceneId.SHOP_SIGN_LOCATION_SECOND_DIALOG.id, "confirm:cancel")
                onCancel()
            }
            .setOnCancelListener {
                // Button clicks dismiss the dialog rather than cancel it, so this listener does
                // not fire again after the negative button, and onCancel runs once.
                onCancel()
            }.setView(
                activity.layoutInflater.inflate(R.layout.shop_sign_location_layout, null).also { view ->
                    val tvContent = view.findViewById<TextView>(R.id.content)
                    // Only the com.huawei.scanner package gets the first string; any other host
                    // package gets the alternative text.
                    tvContent?.text = if (PackageUtil.isCurrentPackage(BaseAppUtil.getContext(), "com.huawei.scanner")) {
                        activity.resources.getString(R.string.go_setting_open_location_service_content)
                    } else {
                        activity.resources.getString(R.string.go_setting_open_location_service_content_ixbeto)
                    }
                })
            .setCancelable(true)
            .create()
        // Showing a dialog on a finishing activity can fail with a bad window token. The dialog is
        // therefore shown, and its appearance reported, only while the activity is alive, and in
        // that case neither callback ever runs.
        if (!activity.isFinishing) {
            dialog.show()
            BasicReporterUtil.reportNoRepeat(BaseAppUtil.getContext(), ConstantValue.SceneId.SHOP_SIGN_LOCATION_SECOND_DIALOG.id, "{confirm:appear}")
            Logger.debug(TAG, "createAndShowDialog: LocationServerDialog")
        } else {
            Logger.error(TAG, "activity is no longer active, make sure the instance is the same one")
        }
    }

    companion object {
        private const val TAG = "LocationServerDialog"
    }
}
