/*
 * Checks for a newer app version through AppUpdateClient and decides whether to show the update
 * dialog, keeping the user's ignored update paths in preferences. checkUpdate starts the query
 * after a short delay, and the client reports back through the CheckUpdateCallBack methods, mainly
 * onUpdateInfo. onUpdateInfo copies the version codes from the reported upgrade info into fields.
 * The ignore check and the "don't remind" path both read those fields, so they carry state from
 * one callback to the next. A dialog appears only after setReadyForUpdate(true), and only if this
 * instance has not shown one yet; ignored source-to-target pairs are stored as JSON under a single
 * preference key.
 */
package com.huawei.common.checkupdate

import android.content.Intent
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import com.huawei.hag.abilitykit.proguard.IgnoredVersionInfo
import com.huawei.hag.abilitykit.proguard.JsonUtil
import app.log.Logger
import com.huawei.hag.abilitykit.proguard.PackageInstallChecker
import com.huawei.hag.abilitykit.proguard.UpdateChecker
import com.huawei.hag.abilitykit.proguard.UpdateTracker
import com.huawei.hms.jos.AppUpdateClient
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil
import com.huawei.scanner.basicmodule.util.basic.IntentExtraUtil
import com.huawei.scanner.basicmodule.util.preference.PreferenceUtil
import com.huawei.updatesdk.service.appmgr.bean.ApkUpgradeInfo
import com.huawei.updatesdk.service.otaupdate.CheckUpdateCallBack
import java.io.Serializable
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf

/**应用更新管理**/
@Suppress("ComplexMethod", "LongMethod")
class CheckUpdateManager @Inject constructor(
    private val activity: FragmentActivity
) : UpdateChecker, CheckUpdateCallBack, KoinComponent {
    /**
     * Version codes of the last reported upgrade, as strings; set by saveUpgradeInfo and read when
     * checking or adding an ignored source-to-target pair.
     */
    private var srcVersionCode = ""
    private var destVersionCode = ""
    /**
     * Version name of the last reported upgrade, passed to the tracker reports.
     */
    private var version = ""
    /**
     * Gate set from outside; while it is false, a found update is saved but no dialog is shown.
     */
    private var readyForUpdate = false
    /**
     * Nothing in this class clears this after the first dialog, so only
     * setUpdateDialogShown(false) allows another one.
     */
    private var dialogShown = false
    /**
     * Resolved lazily from Koin with the activity as parameter, matching the Activity-taking
     * factory in checkUpdateModule.
     */
    private val updateClient: AppUpdateClient by inject { parametersOf(activity) }
    private val updateTracker: UpdateTracker by inject()

    override fun isUpdateDialogShown() = dialogShown

    override fun setUpdateDialogShown(shown: Boolean) {
        this.dialogShown = shown
    }

    override fun setReadyForUpdate(ready: Boolean) {
        readyForUpdate = ready
    }

    override fun checkUpdate() {
        // Runs in the activity's lifecycleScope, so the delayed check is cancelled if the activity
        // is destroyed before it fires.
        activity.lifecycleScope.launch(Dispatchers.Main) {
            delay(1000)
            // Before the disclaimer is confirmed, the check runs only if the PKG_IXBETO package
            // is installed; once confirmed, it always runs.
            if (!PreferenceUtil.isDisclaimerConfirmed()) {
                val context = BaseAppUtil.getContext()
                if (PackageInstallChecker.isAppInstalled(context, PKG_IXBETO)) {
                    Logger.info(TAG, "checkUpdate")
                    updateClient.checkAppUpdate(BaseAppUtil.getContext(), this@CheckUpdateManager)
                }
            } else {
                Logger.info(TAG, "checkUpdate")
                updateClient.checkAppUpdate(BaseAppUtil.getContext(), this@CheckUpdateManager)
            }
            // Logged whether or not a check was started; any result arrives later through
            // onUpdateInfo.
            Logger.info(TAG, "check update end")
        }
    }

    private fun showUpdateDialog2(apkUpGradeInfo: ApkUpgradeInfo) {
        // Stops repeated onUpdateInfo callbacks from opening a second dialog.
        if (dialogShown) {
            Logger.info(TAG, "already show update dialog")
            return
        }

        updateClient.showUpdateDialog(BaseAppUtil.getContext(), apkUpGradeInfo, false)
        setUpdateDialogShown(true)
        updateTracker.reportDialogShown(version)
        Logger.info(TAG, "show update dialog at :${System.currentTimeMillis()}")
    }

    private fun isVersionIgnored(): Boolean {
        val ignoredVersionInfo = readIgnoredVersionInfo() ?: return false
        // Argument order is target code first, then source code, the same order addIgnored uses
        // when recording.
        return ignoredVersionInfo.isIgnored(destVersionCode, srcVersionCode)
    }

    private fun readIgnoredVersionInfo(): IgnoredVersionInfo? {
        // A missing or blank value means nothing has been ignored yet.
        val jsonStr = PreferenceUtil.readString(VERSION_IGNORE_FLAG, "")
        return if (jsonStr.isBlank()) {
            null
        } else {
            JsonUtil.fromJson(jsonStr, IgnoredVersionInfo::class.java)
        }
    }

    private fun ignoreCurrentUpdate() {
        // Adds to the stored record instead of replacing it, so paths ignored earlier are kept.
        val ignoreVersionInfo = readIgnoredVersionInfo() ?: IgnoredVersionInfo()
        ignoreVersionInfo.addIgnored(destVersionCode, srcVersionCode)
        saveIgnoredVersionInfo(ignoreVersionInfo)
        Logger.info(TAG, "update canceled, ignore update path: srcVersionCode: $srcVersionCode,destVersionCode: $destVersionCode")
    }


    /**
     * Example: oldVersionCode_ 100 and versionCode_ 105 give srcVersionCode "100" and
     * destVersionCode "105", so that path is later checked as ("105", "100").
     */
    private fun saveUpgradeInfo(info: ApkUpgradeInfo) {
        srcVersionCode = info.oldVersionCode_.toString()
        destVersionCode = info.versionCode_.toString()
        version = info.version_
    }

    fun saveIgnoredVersionInfo(ignoredVersionInfo: IgnoredVersionInfo) {
        val jsonStr = JsonUtil.toJson(ignoredVersionInfo)
        PreferenceUtil.writeString(VERSION_IGNORE_FLAG, jsonStr)
    }

    override fun onMarketInstallInfo(intent: Intent?) {
        Logger.info(TAG, "onMarketInstallInfo")
    }

    override fun onMarketStoreError(responseCode: Int) {
        Logger.info(TAG, "onMarketStoreError responseCode: $responseCode")
    }

    override fun onUpdateInfo(intent: Intent?) {
        Logger.info(TAG, "onUpdateInfo start.")

        if (intent == null) {
            Logger.info(TAG, "intent is null, time :${System.currentTimeMillis()}")
            return
        }
        val status = IntentExtraUtil.getIntExtra(intent, "status", -1)
        val rtnCode = IntentExtraUtil.getIntExtra(intent, "failcause", -1)
        val rtnMessage = IntentExtraUtil.getStringExtra(intent, "failreason", "")
        val buttonStatus = IntentExtraUtil.getIntExtra(intent, "buttonstatus", -1)
        val info: Serializable? = IntentExtraUtil.getSerializableExtra(intent, "updatesdk_update_info")

        // Checked before status, and saves nothing itself, so the ignored path uses the codes
        // stored by an earlier status-7 callback on this instance.
        if (buttonStatus == 100) { //100 蓝图不再提示的按钮点击"不再提醒"按钮
            ignoreCurrentUpdate()
            updateTracker.reportUpdateIgnored(version)
            return
        }

        when (status) {
            7 -> { //7有新版本
                if (info is ApkUpgradeInfo) {
                    // Must run before isVersionIgnored, which compares these fields rather than
                    // info itself.
                    saveUpgradeInfo(info)
                    if (isVersionIgnored()) {
                        Logger.info(TAG, "update path ignore, oldVersionCode: ${info.oldVersionCode_},versionCode_: ${info.versionCode_}")
                        return
                    }
                    // When not ready, this update result is only logged; nothing here retries
                    // showing it later.
                    if (readyForUpdate) {
                        showUpdateDialog2(info)
                    } else {
                        Logger.info(TAG, "invalid state")
                    }
                }
                Logger.info(TAG, "onUpdateInfo end.")
            }
            else -> Logger.info(TAG, "onUpdateInfo status: $status,rtnCode: $rtnCode,reason: $rtnMessage,updateInfo: ${info?.toString()},buttonStatus: $buttonStatus")
        }
    }

    override fun onUpdateStoreError(responseCode: Int) {
        Logger.info(TAG, "onUpdateStoreError responseCode: $responseCode")
    }

    override fun releaseCallBack() {
        updateClient.releaseCallBack()
        Logger.info(TAG, "release CallBack")
    }

    private companion object {
        const val TAG = "CheckUpdateManager"
        const val PKG_IXBETO = "com.huawei.ixbeto"
        const val VERSION_IGNORE_FLAG = "ignore_version_code"
    }
}
