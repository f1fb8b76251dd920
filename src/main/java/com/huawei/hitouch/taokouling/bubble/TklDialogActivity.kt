/*
 * Shows a confirmation dialog for a deep link and web URL read from the launching intent, or, when
 * the intent carries a toast key, shows a toast and closes at once. onResume picks between the two
 * paths. The built dialog is kept in tklDialog so a later resume while it is still showing does
 * not open a second one. Each button and the back key report to TklBigDataReporter, then end the
 * activity: confirm hands the link pair to a starter, and the negative button opens the recommend
 * route.
 */
package com.huawei.hitouch.taokouling.bubble

import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.view.KeyEvent
import android.widget.Toast
import com.alibaba.android.arouter.launcher.ARouter
import com.huawei.base.log.LogUtil
import com.huawei.base.util.StringUtil
import com.huawei.hitouch.taokouling.applicationstart.TklAppStartHandler
import com.huawei.hitouch.taokouling.bigdata.TklBigDataReporter
import com.huawei.scanner.basicmodule.util.basic.IntentExtraUtil
import com.huawei.scanner.basicmodule.util.preference.PreferenceUtil
import com.huawei.taokouling.R
import com.huawei.taokoulingrule.analysis.TklAnalysisParams
import java.util.Locale
import org.koin.android.ext.android.get
import org.koin.android.ext.android.inject

/**
 * 淘口令跳转确认对话框
 */
class TklDialogActivity : Activity() {

    companion object {
        private const val TAG = "TklDialogActivity"
    }

    /**
     * Resolved from Koin only on the first access through bigDataInstance.
     */
    private val bigDataLazy: Lazy<TklBigDataReporter> = inject()

    private var tklDialog: AlertDialog? = null

    override fun onResume() {
        super.onResume()
        // The toast key takes priority over the link extras, so no dialog is built when it is set.
        if (hasToastKey()) {
            showToast()
            finish()
        } else if (tklDialog?.isShowing != true) {
            showDialog(IntentExtraUtil.getStringExtra(intent, "taokouling_deep_link", ""),
                    IntentExtraUtil.getStringExtra(intent, "taokouling_web_url", ""),
                    IntentExtraUtil.getStringExtra(intent, "taokouling_package_name_key", ""))
        }

    }

    private fun hasToastKey(): Boolean {
        val key = IntentExtraUtil.getStringExtra(intent, "toast_dialog_key", "")
        return !StringUtil.isEmptyString(key)
    }

    private fun showToast() {
        val key = IntentExtraUtil.getStringExtra(intent, "toast_dialog_key", "")
        // A key that matches neither branch shows nothing, but onResume still finishes the
        // activity.
        when (key) {
            "show_toast_no_app_available" -> Toast.makeText(this, R.string.ixbeto_missing_app_toast, Toast.LENGTH_LONG).show()
            "show_toast_no_network" -> Toast.makeText(this, R.string.without_internet_disconnection, Toast.LENGTH_LONG).show()
        }
    }

    private fun showDialog(deepLink: String, webUrl: String, packageName: String) {
        val title = getString(R.string.command_switch_title)
        // The dialog content resource is used as a format string and the recommend title is
        // inserted into it. Locale.ENGLISH keeps the formatting independent of the device locale.
        val message = java.lang.String.format(Locale.ENGLISH, getString(R.string.merchandise_suggestion_dialog_content), getString(R.string.recommend_title))
        val openText = getString(R.string.accessibility_thirty_confirm)
        val cancleText = getString(R.string.go_setting)
        val dialog = AlertDialog.Builder(this)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(openText, createConfirmListener(deepLink, webUrl, packageName))
                .setNegativeButton(cancleText, createRecommendListener())
                .setOnKeyListener { di, i, event ->
                    if (i == KeyEvent.KEYCODE_BACK) {
                        bigDataInstance.reportDialogCancel()
                        di.dismiss()
                        finish()
                    }
                    // Returning true for every key code consumes all keys, so the default cancel
                    // handling never runs. Keys other than back are ignored.
                    true
                }.create()
        // Stored so that onResume can test isShowing on later resumes.
        tklDialog = dialog
        dialog.show()
    }

    private fun createConfirmListener(deepLink: String, webUrl: String, packageName: String): DialogInterface.OnClickListener {
        return DialogInterface.OnClickListener { di, i ->
            bigDataInstance.reportDialogConfirm()
            // Records that the feature has been used before the activity finishes.
            PreferenceUtil.writeBoolean("HAS_USED_TAOKOULING", true)
            // finish only schedules teardown, so the starter below still runs from this click.
            finish()
            val analysisParam = TklAnalysisParams(deepLink, webUrl)
            // The handler is fetched from Koin on each click. createStarter picks the starter from
            // the params, and that starter is then started with the same params.
            val appStartHandler: TklAppStartHandler = get()
            appStartHandler.createStarter(analysisParam).start(analysisParam)

        }
    }

    private fun createRecommendListener(): DialogInterface.OnClickListener {
        return DialogInterface.OnClickListener { di, i ->
            LogUtil.info(TAG, "goto recommendActivity.")
            bigDataInstance.reportGoRecommend()
            ARouter.getInstance().build("/IxbeToSupport/Recommend").navigation()
            finish()
        }
    }

    private val bigDataInstance: TklBigDataReporter
        get() = bigDataLazy.value
}
