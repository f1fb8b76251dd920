/*
 * Hosts the lite detection screen. It blocks startup for non-owners, sends users to agreement
 * screens when terms are missing or updated, and registers exit, fusion-switch and home-key
 * receivers. It also reports launches, pauses and resumes, and drives app-update checks.
 * isPrepareRequired returns false whenever it opens an agreement screen, and preparation then
 * resumes from onActivityResult once the result is RESULT_CODE_AGREE. Collaborators come from Koin
 * as lazy delegates, so each one is resolved on first use. An update check runs only after
 * onPanelPullUp has set panelPulledUp, and not while the saved dialog-shown flag is true.
 */
package com.huawei.ixbeto.litedetection

import android.content.Intent
import android.os.Bundle
import android.os.Parcel
import android.widget.Toast
import com.alibaba.android.arouter.launcher.ARouter
import com.huawei.hag.abilitykit.proguard.ActivityLauncher
import com.huawei.hag.abilitykit.proguard.CreateBuilder
import com.huawei.hag.abilitykit.proguard.LiteDetectionPresenter
import app.ixbeto.launch.IxbeToStartupInfo
import app.log.Logger
import com.huawei.hag.abilitykit.proguard.PanelPullUpListener
import com.huawei.hag.abilitykit.proguard.UpdateChecker
import com.huawei.ixbeto.IxbeToMarketingDataFetcher
import com.huawei.ixbeto.hitouchcommon.common.api.UserAgreementApi
import com.huawei.ixbeto.hitouchcommon.common.bigdatareporter.IxbeToLifecycleReporter
import com.huawei.ixbeto.hitouchcommon.common.constants.Constants
import com.huawei.ixbeto.hitouchcommon.common.reporter.IxbetoLaunchAndExitReporter
import com.huawei.ixbeto.hitouchcommon.common.util.CommonUtils
import com.huawei.ixbeto.hitouchcommon.common.util.HomeKeyRegisterReceiverManager
import com.huawei.ixbeto.litedetection.central.BaseLiteDetectionActivity
import com.huawei.scanner.basicmodule.fusion.FusionSwitchStatusUpdater
import com.huawei.scanner.basicmodule.receiver.HomeKeyReceiver
import com.huawei.scanner.basicmodule.util.activity.ExitHelper
import com.huawei.scanner.basicmodule.util.activity.FusionSwitchStatusReceiverHelper
import com.huawei.scanner.basicmodule.util.basic.IntentExtraUtil
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf

/**
 * Implements PanelPullUpListener so that a panel pull-up turns on update checks, both immediately
 * and on later resumes.
 */
class LiteDetectionActivity : BaseLiteDetectionActivity(), PanelPullUpListener {

    private val userAgreementApi: UserAgreementApi by inject()

    private val exitHelper: ExitHelper by inject()

    private val fusionSwitchStatusReceiverHelper: FusionSwitchStatusReceiverHelper by inject()

    private val presenter: LiteDetectionPresenter by inject()

    private val homeKeyRegisterReceiverManager: HomeKeyRegisterReceiverManager by inject()

    private val lifecycleReporter: IxbeToLifecycleReporter by inject()

    private val marketingDataFetcher: IxbeToMarketingDataFetcher by inject()

    private val launchSourceHolder: IxbeToStartupInfo by inject()

    private val activityNavigator: ActivityLauncher by inject()

    private val ixbetoLaunchAndExitReporter: IxbetoLaunchAndExitReporter by lazy { get<IxbetoLaunchAndExitReporter>() }

    /**
     * parametersOf(this) passes this activity to the Koin definition, so the updater is built for
     * this instance.
     */
    private val fusionSwitchStatusUpdater: FusionSwitchStatusUpdater by inject { parametersOf(this) }

    /**
     * Built when the activity is constructed. Pressing home or recent makes the panel visible
     * again, reversing the setPanelVisible(false) call in onCreate.
     */
    private val homeKeyReceiver = HomeKeyReceiver(object : HomeKeyReceiver.OnSystemKeyPressedListener {
        override fun onHomeOrRecentPressed() {
            presenter.setPanelVisible(true)
        }
    })

    private val checkUpdateManager: UpdateChecker by inject { parametersOf(this) }

    /**
     * Keeps the exit broadcast from being registered twice. onDestroy unregisters it only if it
     * was registered, and the early return for non-owners leaves it false.
     */
    private var exitBroadcastRegistered = false

    /**
     * Makes prepare run once, even if both agreement request codes come back with
     * RESULT_CODE_AGREE.
     */
    private var agreementHandled = false

    /**
     * Stays false until onPanelPullUp runs. checkAppUpdate checks for updates only once it is
     * true.
     */
    private var panelPulledUp = false

    private fun startLiteDetectionActivity() {
        // The result of this screen returns to onActivityResult under LITE_DETECTION_CODE.
        val intent = userAgreementApi.getStartActivityIntent(this, "start_from_lite_detection")
        activityNavigator.launch(this, intent, LITE_DETECTION_CODE)
    }

    override fun onPanelPullUp() {
        Logger.info(TAG, "onPanelPullUp")
        panelPulledUp = true
        checkUpdateManager.checkUpdate()
    }

    /**
     * The checks run in order. A non-owner stops with no screen opened, missing agreement opens
     * the start screen, and updated terms open the agreement screen. It returns true only when all
     * three pass.
     */
    override fun isPrepareRequired(): Boolean {
        if (!CommonUtils.isCurrentOwner()) {
            Logger.info(TAG, "onCreate Current not owner")
            return false
        } else if (!userAgreementApi.isTermsAgreed()) {
            Logger.info(TAG, "onCreate user not agree")
            startLiteDetectionActivity()
            return false
        } else if (userAgreementApi.isTermsUpdated(contentResolver)) {
            Logger.info(TAG, "onCreate privacy statement update")
            startAgreementActivity()
            return false
        } else {
            return true
        }
    }

    override fun prepare() {
        // The trigger package is stored before super.prepare runs. If the intent has no pkgName
        // extra, an empty string is stored.
        launchSourceHolder.triggerPackageName = IntentExtraUtil.getStringExtra(intent, "pkgName", "")
        super.prepare()
        marketingDataFetcher.fetchMarketingData()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        Logger.info(TAG, "onActivityResult requestCode: $requestCode, resultCode: $resultCode")
        super.onActivityResult(requestCode, resultCode, data)
        // Both agreement requests are handled the same way. An agree result starts preparation
        // once, and any other result closes the activity.
        if (requestCode == LITE_DETECTION_CODE || requestCode == REQ_CODE_RISK_DECLARE) {
            if (resultCode == Constants.RESULT_CODE_AGREE) {
                if (!agreementHandled) {
                    agreementHandled = true
                    prepare()
                }
            } else {
                finish()
            }
        }
        // This check runs for every request code, separately from the agreement branch above.
        if (resultCode == 3003) {
            resetDetection()
            restartDetection()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A non-owner sees a toast and the activity closes before any receiver is registered or
        // any launch is reported.
        if (!CommonUtils.isCurrentOwner()) {
            Logger.warn(TAG, "onCreate: Current not owner.")
            Toast.makeText(this, 2131886455, Toast.LENGTH_SHORT).show()
            finish()
            return
        }
        if (!exitBroadcastRegistered) {
            exitHelper.registerBroadcast(this)
            exitBroadcastRegistered = true
        }
        fusionSwitchStatusUpdater.refreshAllSwitchStatus()
        fusionSwitchStatusReceiverHelper.registerFusionSwitchStatusReceiverActivity(this)
        homeKeyRegisterReceiverManager.registerHomeKeyBroadcast(this, homeKeyReceiver)
        presenter.setPanelVisible(false)
        val launchAndExitReporter = ixbetoLaunchAndExitReporter
        val pkgName = launchSourceHolder.triggerPackageName
        launchAndExitReporter.reportLaunchIxbeto(pkgName, ixbetoLaunchAndExitReporter.SOURCE_PHOTO)
        // Restores the dialog-shown flag written in onSaveInstanceState. On a fresh start there is
        // no bundle, so it is false.
        checkUpdateManager.setUpdateDialogShown(savedInstanceState?.getBoolean("checkUpdateflag", false) ?: false)
        checkUpdateManager.setReadyForUpdate(true)
        // ARouter returns an untyped object. setSource is called only when the route resolves to a
        // CreateBuilder.
        navigateToCreateBuilder()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregisters only if onCreate got far enough to register the exit broadcast.
        if (exitBroadcastRegistered) {
            exitHelper.unregisterBroadcast(this)
        }
        fusionSwitchStatusReceiverHelper.unregisterFusionSwitchStatusReceiverActivity(this)
        homeKeyRegisterReceiverManager.unregisterHomeKeyBroadcast(this, homeKeyReceiver)
        checkUpdateManager.releaseCallBack()
    }

    override fun onPause() {
        super.onPause()
        Logger.info(TAG, "onPause")
        // Update prompts are turned off while paused and turned back on in onResume.
        checkUpdateManager.setReadyForUpdate(false)
        lifecycleReporter.reportPauseActivityButNotExit("text")
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        Logger.info(TAG, "onRequestPermissionsResult")
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Either permission code triggers reload, whatever grantResults contains.
        if (requestCode == PERMISSION_CALLBACK_CODE || requestCode == PERMISSION_RELOAD_CALLBACK_CODE) {
            Logger.info(TAG, "permission is contact, do reload")
            reload()
        }
    }

    override fun onResume() {
        super.onResume()
        Logger.info(TAG, "onResume")
        checkUpdateManager.setReadyForUpdate(true)
        checkAppUpdate()
        lifecycleReporter.reportResumeActivityButNotCreate()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        val bundleSize = getBundleSize(outState)
        Logger.info(TAG, "onSaveInstanceState BundleSize size: $bundleSize")
        // Drop saved state that is too large to pass through the binder.
        if (bundleSize > 524288L) {
            outState.clear()
        }
        // Written after the possible clear, so the update-dialog flag survives even when the rest
        // of the state is dropped.
        outState.putBoolean("checkUpdateflag", checkUpdateManager.isUpdateDialogShown())
    }

    /**
     * Skips the check while the dialog is already showing, and also before the panel has been
     * pulled up. Only when neither applies does checkUpdate run.
     */
    private fun checkAppUpdate() {
        if (checkUpdateManager.isUpdateDialogShown()) {
            Logger.info("SheetResultActivity", "check update manager is showing")
        } else if (panelPulledUp) {
            checkUpdateManager.checkUpdate()
        } else {
            Logger.info("SheetResultActivity", "checkAppUpdate invalid state")
        }
    }

    /**
     * Measures the bundle by writing it into a pooled Parcel and reading its data size. The
     * finally block recycles the parcel even if writeBundle throws.
     */
    private fun getBundleSize(bundle: Bundle): Long {
        val parcel: Parcel = Parcel.obtain()
        try {
            parcel.writeBundle(bundle)
            return parcel.dataSize().toLong()
        } finally {
            parcel.recycle()
        }
    }

    /**
     * Unlike startLiteDetectionActivity, this calls startActivityForResult directly. The result
     * returns to onActivityResult under REQ_CODE_RISK_DECLARE.
     */
    private fun startAgreementActivity() {
        val intent = userAgreementApi.getAgreementActivityIntent(this, "unknown")
        startActivityForResult(intent, REQ_CODE_RISK_DECLARE)
    }

    private fun navigateToCreateBuilder() {
        val navigation = ARouter.getInstance().build("/ScheduleCreation/ActionItem/CreateBuilder").navigation()
        (navigation as? CreateBuilder)?.setSource(-1)
    }

    companion object {
        private const val TAG = "LiteDetectionActivity"

        /**
         * Request code for the start screen opened when terms are not yet agreed. It shares result
         * handling with REQ_CODE_RISK_DECLARE.
         */
        private const val LITE_DETECTION_CODE = 7000

        private const val REQ_CODE_RISK_DECLARE = 7001

        /**
         * Permission request codes that trigger reload in onRequestPermissionsResult.
         */
        private const val PERMISSION_CALLBACK_CODE = 22002

        private const val PERMISSION_RELOAD_CALLBACK_CODE = 26000
    }
}
