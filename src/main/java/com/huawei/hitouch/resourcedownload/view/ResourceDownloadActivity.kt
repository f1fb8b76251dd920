/*
 * Opens a routed download screen and decides whether the download progress dialog may appear.
 * onCreate takes the routed intent if there is one, refreshes the fusion switches and reads the
 * trace id and source package extras. It then shows the dialog at once, or first launches an
 * agreement or lite-detection screen and waits for onActivityResult. If that screen does not
 * return the allowed result, the activity finishes with a not-allowed result. A screen-off
 * listener may be registered at creation, and onDestroy releases it and the dialog once.
 */
package com.huawei.hitouch.resourcedownload.view

import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.text.TextUtils
import android.widget.Toast

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.huawei.hag.abilitykit.proguard.ActivityLauncher
import com.huawei.hag.abilitykit.proguard.ActivitySetupUtil
import com.huawei.hag.abilitykit.proguard.AppLog
import com.huawei.hag.abilitykit.proguard.LockScreenUtil
import com.huawei.hag.abilitykit.proguard.PackageUtil
import com.huawei.hag.abilitykit.proguard.TraceIdHolder
import com.huawei.hitouch.hitouchcommon.common.api.UserAgreementApi
import com.huawei.hitouch.hitouchcommon.common.util.CommonUtils
import com.huawei.hitouch.hitouchcommon.common.util.IxbeToEnvironmentUtil
import com.huawei.hitouch.resourcedownloadmodule.R
import com.huawei.scanner.basicmodule.fusion.FusionSwitchStatusUpdater
import com.huawei.scanner.basicmodule.receiver.ScreenOffListener
import com.huawei.scanner.basicmodule.receiver.ScreenOffReceiver
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil
import com.huawei.scanner.basicmodule.util.activity.ExitAndFusionStatusObserveActivity
import com.huawei.scanner.basicmodule.util.basic.IntentExtraUtil
import com.huawei.scanner.basicmodule.util.business.CustomConfigurationUtil

import kotlin.jvm.JvmField

import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf

@Route(path = "/ResourceDownloadModule/activity")
class ResourceDownloadActivity : ExitAndFusionStatusObserveActivity(), KoinComponent, ScreenOffListener {
    /**
     * Filled from the "routeIntent" parcelable extra by the syringe class below; when non-null in
     * onCreate it replaces the activity's intent.
     */
    @JvmField
    @Autowired(name = "routeIntent")
    var routeIntent: Intent? = null

    /**
     * Makes onDestroy's teardown run at most once per instance; a repeated call also skips
     * super.onDestroy.
     */
    private var destroyed: Boolean = false

    private val userAgreementApi: UserAgreementApi by inject()

    /**
     * Lazy Koin injection with this activity as parameter, so the dialog is first resolved by
     * createDialog or by dismissDialog in onDestroy.
     */
    private val downloadProgressDialog: DownloadViewProgressDialog by inject { parametersOf(this) }

    private val activityLauncher: ActivityLauncher by inject()

    private val fusionSwitchUpdater by inject<FusionSwitchStatusUpdater> { parametersOf(this) }

    /**
     * Resolved eagerly at construction, unlike the lazy injected fields above.
     */
    private val screenOffReceiver: ScreenOffReceiver = get()

    /**
     * Set only after registration so that unregistering happens only for a listener that was
     * actually registered; it is never reset.
     */
    private var screenOffRegistered = false

    /**
     * Returns the same lazily injected updater that onCreate refreshes.
     */
    override fun getFusionSwitchStatusUpdater(): FusionSwitchStatusUpdater {
        return fusionSwitchUpdater
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AppLog.info(TAG, "onCreate")
        // In the ixbeto package a non-owner user gets a toast and the activity finishes before
        // any setup, so the screen-off listener is never registered here.
        if (PackageUtil.isAppPackage(BaseAppUtil.getContext(), PKG_IXBETO) && !CommonUtils.isCurrentOwner()) {
            AppLog.warn(TAG, "onCreate: Current not owner.")
            Toast.makeText(this, R.string.ixbeto_pattern_no_support, Toast.LENGTH_SHORT).show()
            finish()
            return
        }
        // Runs before routeIntent is read, and only after the owner check has passed.
        ActivitySetupUtil.setup(this)
        val intent = routeIntent
        if (intent != null) {
            AppLog.info(TAG, "activityIntent is not null!")
            // Must happen before parseIntentExtras, which reads trace id and package from the
            // current intent.
            setIntent(intent)
        }
        fusionSwitchStatusUpdater.refreshAllSwitchStatus()
        parseIntentExtras()
        // The || short-circuits, so in the scanner package the agreement check and its screens are
        // skipped.
        if (PackageUtil.isAppPackage(BaseAppUtil.getContext(), PKG_SCANNER) || checkUserAgreement()) {
            downloadProgressDialog.createDialog()
        }
        if (CustomConfigurationUtil.isChineseZone()) {
            LockScreenUtil.attach(this)
            screenOffReceiver.registerScreenOffListener(this)
            screenOffRegistered = true
        }
    }

    /**
     * Returns true only when the terms are agreed and not updated; in every other case it launches
     * a screen and returns false, so the dialog waits for onActivityResult. Example: agreed and
     * updated leads to showAgreementPage and false.
     */
    private fun checkUserAgreement(): Boolean {
        if (!userAgreementApi.isTermsAgreed()) {
            AppLog.info(TAG, "onCreate user not agree")
            startLiteDetection()
        } else {
            if (!userAgreementApi.isTermsUpdated(contentResolver)) {
                return true
            }
            AppLog.info(TAG, "onCreate privacy statement update")
            showAgreementPage()
        }
        return false
    }

    private fun showAgreementPage() {
        startActivityForResult(
            userAgreementApi.getAgreementActivityIntent(this, "unknown"),
            REQUEST_CODE_USER_AGREEMENT_RESULT
        )
    }

    private fun startLiteDetection() {
        val intent = userAgreementApi.getStartActivityIntent(this, START_FROM_LITE_DETECTION)
        activityLauncher.launchForResult(this, intent, REQUEST_CODE_LITE_DETECTION)
    }

    private fun parseIntentExtras() {
        // Defaults to empty, and an empty trace id leaves the holder unchanged.
        val traceId = IntentExtraUtil.getStringExtra(intent, KEY_TRACE_ID, "")
        if (!TextUtils.isEmpty(traceId)) {
            TraceIdHolder.instance.setTraceId(traceId)
        }
        // Set every time, using the default when the extra is missing.
        IxbeToEnvironmentUtil.setSourcePkgName(IntentExtraUtil.getStringExtra(intent, KEY_PACKAGE, ""))
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        AppLog.info(TAG, "onNewIntent")
    }

    /**
     * Both request codes are handled alike, and any result other than RESULT_ALLOWED, including
     * cancellation, finishes the activity with RESULT_NOT_ALLOWED; other request codes are ignored
     * here.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        AppLog.info(TAG, "onActivityResult requestCode: $requestCode, resultCode: $resultCode")
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_CODE_LITE_DETECTION ||
            requestCode == REQUEST_CODE_USER_AGREEMENT_RESULT
        ) {
            if (resultCode == RESULT_ALLOWED) {
                downloadProgressDialog.createDialog()
            } else {
                setResult(RESULT_NOT_ALLOWED)
                finish()
            }
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        AppLog.info(TAG, "onConfigurationChanged")
    }

    override fun onDestroy() {
        AppLog.info(TAG, "onDestroy")
        if (destroyed) {
            return
        }
        AppLog.info(TAG, "doDestroy")
        destroyed = true
        // Dismisses before the base teardown, while the activity is still valid.
        downloadProgressDialog.dismissDialog()
        unregisterScreenOffIfNeeded()
        super.onDestroy()
    }

    private fun unregisterScreenOffIfNeeded() {
        if (screenOffRegistered) {
            screenOffReceiver.unregisterScreenOffListener()
        }
    }

    /**
     * The zone is checked again when the callback fires, not only at registration.
     */
    override fun onScreenOff() {
        if (CustomConfigurationUtil.isChineseZone()) {
            LockScreenUtil.handleScreenOff(this)
        }
    }

    /**
     * The request codes tell the two launched screens apart in onActivityResult, and the result
     * codes are what those screens are compared against.
     */
    companion object {
        private const val TAG = "ResourceDownloadActivity"
        private const val REQUEST_CODE_LITE_DETECTION = 7000
        private const val RESULT_NOT_ALLOWED = 100
        private const val START_FROM_LITE_DETECTION = "start_from_lite_detection"
        private const val REQUEST_CODE_USER_AGREEMENT_RESULT = 7001
        private const val KEY_PACKAGE = "package"
        private const val KEY_TRACE_ID = "trace_id"
        private const val PKG_IXBETO = "com.huawei.hitouch"
        private const val PKG_SCANNER = "com.huawei.scanner"
        private const val RESULT_ALLOWED = 101
    }
}
