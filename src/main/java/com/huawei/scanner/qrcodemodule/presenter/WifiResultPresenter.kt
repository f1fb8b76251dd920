/*
 * Connects to a Wi-Fi network read from a scanned code, on behalf of a view that must also be a
 * Fragment. connectWifiNetwork is the entry point: it reports the event, checks restrictions,
 * stores the scanned data, then either asks the user to enable Wi-Fi or turns Wi-Fi on directly,
 * starts a scan, restarts a timer and shows progress. Failures carry a string resource id that
 * becomes an error on the view. connectToWifi and showConnectionTimeOut end the wait and reuse the
 * stored data and timer.
 */
package com.huawei.scanner.qrcodemodule.presenter

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.ComponentName
import android.content.Intent
import android.os.Build
import androidx.fragment.app.Fragment
import app.util.EmuiVersionChecker
import app.util.FlagUtils
import app.log.Logger
import com.huawei.scanner.basicmodule.dialog.BasicThirdPartyDialog
import com.huawei.scanner.basicmodule.dialog.DialogInfo
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil
import com.huawei.scanner.basicmodule.util.report.BasicReporterUtil
import com.huawei.scanner.codescanmodule.entities.WifiDataInfo
import com.huawei.scanner.keyguardmodule.app.KeyguardContinueListener
import com.huawei.scanner.keyguardmodule.app.KeyguardUnlockListener
import com.huawei.scanner.qrcodemodule.R
import com.huawei.scanner.qrcodemodule.contract.WifiContract
import com.huawei.scanner.qrcodemodule.util.CodeModuleUtil
import com.huawei.scanner.qrcodemodule.util.CustomWifiManager
import com.huawei.scanner.qrcodemodule.util.WifiConnectException
import com.huawei.scanner.qrcodemodule.util.WifiTimeCount
import com.huawei.scanner.qrcodemodule.view.CodeThirdPartyDialog
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf

/**
 * Wifi扫码结果的连接逻辑
 */
class WifiResultPresenter(private val wifiResultFragment: WifiContract.View) : WifiContract.Presenter, KoinComponent {
    companion object {
        private const val TAG = "WifiResultPresenter"
    }

    /**
     * Set only by initializationData, so connectToWifi and showConnectionTimeOut need a prior
     * connectWifiNetwork call that got past checkWifiConfig.
     */
    private lateinit var wifiDataInfo: WifiDataInfo

    private val keyguardUnlockListener: KeyguardUnlockListener by inject()

    private val customWifiManager: CustomWifiManager by inject()

    /**
     * Resolved from Koin once, on first use, with this presenter passed as its parameter; every
     * later cancel and start hits the same instance.
     */
    private val timeCount: WifiTimeCount by lazy {
        get { parametersOf(this@WifiResultPresenter) }
    }

    /**
     * 判断wifi是否为非支持的加密方式，以及是否被ap限制等
     */
    @Throws(WifiConnectException::class)
    private fun checkWifiConfig() {
        // Checked before the data is stored, so a restricted user gets an error even when the
        // scanned data is valid.
        if (customWifiManager.isUserRestriction()) {
            Logger.logInfo(TAG, "user is restricted")
            throw WifiConnectException(R.string.restriction_change_wifi)
        }
        if (customWifiManager.isNeedShowCloseApTips()) {
            throw WifiConnectException(R.string.connect_wifi_after_close_ap)
        }
    }

    /**
     * 获取添加Wifi时的弹窗配置消息
     */
    private fun getWifiDialogInfo(activity: Activity): DialogInfo {
        return DialogInfo().apply {
            dialogMessage = activity.getString(R.string.open_wifi_tip)
            dialogPositiveButtonMessage = activity.getString(R.string.btn_enable_wifi)
            dialogNegativeButtonMessage = activity.getString(R.string.btn_cancel)
        }
    }

    /**
     * 初始化参数，判断是否为系统不支持的加密方式，如果是则抛出异常
     */
    private fun initializationData(wifiDataInfo: WifiDataInfo) {
        this.wifiDataInfo = wifiDataInfo
        // The data is stored before this check, so it is kept even when this rejects an
        // unsupported security type with -1.
        if (wifiDataInfo.getSecurityType() == -1) {
            throw WifiConnectException(R.string.wifi_disabled_wifi_failure)
        }
    }

    /**
     * 判断是否需要显示添加Wifi的弹窗
     * 打开Wifi的条件是版本大于android6.0、属于旧模式并且WIFI为已关闭状态
     * @return 是否显示弹窗
     */
    private fun isNeedOpenDialog(): Boolean {
        val emuiVersionChecker: EmuiVersionChecker by inject()
        // The dialog is needed only when all three hold: a version check against Android M passes,
        // legacy mode is on, and Wi-Fi is off.
        return emuiVersionChecker.isEmuiVersionAtLeast(Build.VERSION_CODES.M)
            && FlagUtils.isLegacyMode() && !customWifiManager.isWifiEnable()
    }

    /**
     * 跳转wifi设置界面
     */
    private fun jumpWifiSetting() {
        // The cast throws if the view is not a Fragment; activity is null once the fragment is
        // detached, and then nothing is started.
        val activity = (wifiResultFragment as Fragment).activity
        Logger.logInfo(TAG, "connect wifi")
        customWifiManager.addNetwork(customWifiManager.createWifiConfiguration(wifiDataInfo))
        val intent = Intent().apply {
            component = ComponentName(
            "com.android.settings", "com.android.settings.wifi.WifiSettings")
        }
        // The hosting activity finishes right after launching system Wi-Fi settings, so the
        // scanner does not stay behind it.
        activity?.startActivity(intent)
        activity?.finish()
    }

    /**
     * 弹窗提示添加Wifi
     */
    private fun openWifiDialog(activity: Activity) {
        val codeThirdPartyDialog: CodeThirdPartyDialog by inject()
        codeThirdPartyDialog.showThirdPartyDialog(activity, getWifiDialogInfo(activity), object :
            BasicThirdPartyDialog.ThirdPartyDialogListener {
            override fun onThirdPartyDialogConfirm(isPositiveBtnClick: Boolean) {
                if (isPositiveBtnClick) {
                    // A negative click does nothing, which leaves Wi-Fi off and shows no progress.
                    startScanWifiNetwork(activity)
                }
            }

            override fun onThirdPartyDialogShow(isShow: Boolean) {}
        })
    }

    /**
     * 判断是否显示添加Wifi的弹窗，判断条件参考 @see[isNeedOpenDialog]
     */
    private fun showDialogAndConnectWifiNetwork(activity: Activity) {
        if (isNeedOpenDialog()) {
            openWifiDialog(activity)
        } else {
            startScanWifiNetwork(activity)
        }
    }

    private fun startScanWifiNetwork(activity: Activity) {
        // Both results are read, so progress still starts when openWifi returns false but Wi-Fi
        // was already on.
        val wifiEnable = customWifiManager.openWifi(activity)  // 尝试主动开启Wifi开关
        val isWifiEnable = customWifiManager.isWifiEnable()
        if (wifiEnable || isWifiEnable) {
            Logger.logInfo(TAG, "show progress dialog")
            customWifiManager.startScan()
            // Cancelling first restarts the countdown, so a repeated scan does not leave an old
            // timer running.
            timeCount.cancel()
            timeCount.start()
            wifiResultFragment.showWifiProgress(wifiDataInfo.ssid)
        }
    }

    override fun connectToWifi() {
        // Stops the timer and hides progress before the keyguard prompt, so no timeout fires while
        // the user unlocks.
        dismissWifiProgress()
        val activity = (wifiResultFragment as Fragment).activity
        activity?.let {
            // The network is added and settings opened only after the unlock listener continues.
            keyguardUnlockListener.unlockScreenKeyguard(it, object : KeyguardContinueListener {
                override fun onContinue() {
                    jumpWifiSetting()
                }
            })
        }
    }

    override fun connectWifiNetwork(activity: Activity?, content: WifiDataInfo) {
        Logger.logInfo(TAG, "connectWifiNetwork")
        // A null activity returns at once: nothing is reported and no error is shown.
        if (activity == null) {
            return
        }
        try {
            BasicReporterUtil.report(BaseAppUtil.getContext(), 17)
            // Checks run in this order: restrictions, then data storage and security type, then
            // dialog or scan; the first failure skips the rest.
            checkWifiConfig()
            initializationData(content)
            showDialogAndConnectWifiNetwork(activity)
        } catch (activityNotFoundException: ActivityNotFoundException) {
            Logger.error(TAG, "start activity failed")
            wifiResultFragment.showConnectionError(R.string.start_activity_failed)
        } catch (wifiException: WifiConnectException) {
            // The exception message is parsed as the string resource id; 0 is ignored silently,
            // any other value is shown as the connection error.
            when (val resourceId = wifiException.message!!.toInt()) {
                0 -> {}
                else -> {
                    wifiResultFragment.showConnectionError(resourceId)
                }
            }
        }
    }

    override fun dismissWifiProgress() {
        // Shared by connectToWifi and showConnectionTimeOut, so each path stops the timer as well
        // as hiding the view's progress.
        timeCount.cancel()
        wifiResultFragment.dismissWifiProgress()
    }

    override fun showConnectionTimeOut() {
        dismissWifiProgress()
        val activity = (wifiResultFragment as Fragment).activity
        // The SSID is quoted by CodeModuleUtil before it is formatted into the message; with no
        // activity the error passed on is null.
        val error = activity?.getString(R.string.wifi_ssid_error, CodeModuleUtil.convertToQuotedString(wifiDataInfo.ssid))
        wifiResultFragment.showConnectionTimeOut(error)
    }
}
