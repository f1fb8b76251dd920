/*
 * Entry activity for global translation, built on TextTranslateActivity. shouldInitialize checks
 * three things in turn: device owner, terms agreement and privacy-statement update. When agreement
 * is needed, it opens an agreement screen for result with request 3000 or 3001. onActivityResult
 * then continues with init() on result 101 or closes the activity. The is_from_divide_card extra
 * read in onCreate both turns on auto-translation and makes finish() report result 3003. Listeners
 * and receivers registered in onCreate are removed in onDestroy.
 */
package com.huawei.ixbeto.texttranslate

import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import com.huawei.hag.abilitykit.proguard.ActivityLauncher
import app.log.Logger
import com.huawei.hag.abilitykit.proguard.PrivacyStatusHelper
import com.huawei.ixbeto.app.AgreementActivity
import com.huawei.ixbeto.hitouchcommon.common.api.UserAgreementApi
import com.huawei.ixbeto.hitouchcommon.common.bigdatareporter.IxbeToLifecycleReporter
import com.huawei.ixbeto.hitouchcommon.common.util.CommonUtils
import com.huawei.ixbeto.hitouchcommon.common.util.IxbeToIntentExtraUtil
import com.huawei.ixbeto.reporter.ReportInitializer
import com.huawei.scanner.basicmodule.fusion.FusionSwitchStatusUpdater
import com.huawei.scanner.basicmodule.util.activity.FusionSwitchStatusReceiverHelper
import com.huawei.scanner.basicmodule.util.business.ProductUtils
import com.huawei.scanner.basicmodule.util.opsreport.HiAnalyticsReporterManager
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf

/**
 * 全局译词功能入口Activity
 */
class GlobalTranslateActivity : TextTranslateActivity(), KoinComponent {

    val lifecycleReporter: IxbeToLifecycleReporter by inject()

    private val analyticsReporterManager: HiAnalyticsReporterManager by inject()

    private val statusRegistry: PrivacyStatusHelper by inject()

    val fusionSwitchStatusReceiverHelper: FusionSwitchStatusReceiverHelper by inject()

    /**
     * parametersOf(this) passes this activity into the updater's Koin definition.
     */
    val fusionSwitchStatusUpdater: FusionSwitchStatusUpdater by inject { parametersOf(this) }

    private var isFromDivideCard: Boolean = false

    override fun shouldInitialize(): Boolean {
        // The first failing check returns false. The oversea report is initialized only when all
        // three pass.
        return if (!CommonUtils.isCurrentOwner()) {
            Logger.i("GlobalTranslateActivity", "onCreate Current not owner")
            false
        } else if (!get<UserAgreementApi>().isTermsAgreed()) {
            Logger.i("GlobalTranslateActivity", "onCreate user not agree")
            // Returns false here. Initialization resumes in onActivityResult under request 3000.
            launchUserAgreement()
            false
        } else if (needsPrivacyUpdate()) {
            Logger.i("GlobalTranslateActivity", "onCreate privacy statement update")
            startAgreementActivity()
            false
        } else {
            get<ReportInitializer>().initOverseaReport()
            true
        }
    }

    override fun shouldAutoTranslate(): Boolean {
        return isFromDivideCard
    }

    override fun finish() {
        Logger.i("GlobalTranslateActivity", "finish")
        if (isFromDivideCard) {
            Logger.i("GlobalTranslateActivity", "back to divide card, set resultCode")
            // Set before super.finish() so the result code goes back to the caller.
            setResult(3003)
        }
        super.finish()
        // Called after finish() with zero animations, so the exit plays without a transition.
        overridePendingTransition(0, 0)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        Logger.i("GlobalTranslateActivity", "onActivityResult requestCode: $requestCode, resultCode: $resultCode")
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            // 3000 comes from launchUserAgreement and 3001 from startAgreementActivity. Result 101
            // marks the activity initialized and runs init(); any other result closes it. Other
            // request codes are left to super.
            3000, 3001 -> {
                if (resultCode != 101) {
                    finish()
                } else {
                    initialized = true
                    init()
                }
            } else -> {
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        Logger.i("GlobalTranslateActivity", "onCreate")
        // Both fields are set before super.onCreate, so hooks the base may call, such as
        // shouldAutoTranslate, already see the intent's values. A missing extra means false.
        processText = processTextExtra
        isFromDivideCard = IxbeToIntentExtraUtil.getBooleanExtra(intent, "is_from_divide_card", false)
        super.onCreate(savedInstanceState)
        // finish() does not return early here. The registrations below still run, and onDestroy
        // undoes them.
        if (!CommonUtils.isCurrentOwner()) {
            Toast.makeText(this, R.string.scan_text_is_not_owner, Toast.LENGTH_SHORT).show()
            finish()
        }
        fusionSwitchStatusUpdater.refreshAllSwitchStatus()
        statusRegistry.addListener(this)
        fusionSwitchStatusReceiverHelper.registerFusionSwitchStatusReceiverActivity(this)
    }

    override fun onDestroy() {
        Logger.i("GlobalTranslateActivity", "onDestroy")
        // Pending analytics events are uploaded before the listeners are detached.
        analyticsReporterManager.uploadEventMsg()
        statusRegistry.removeListener(this)
        fusionSwitchStatusReceiverHelper.unregisterFusionSwitchStatusReceiverActivity(this)
        super.onDestroy()
    }

    override fun onPause() {
        Logger.i("GlobalTranslateActivity", "onPause")
        super.onPause()
        lifecycleReporter.reportPauseActivityButNotExit("ar_translator")
    }

    override fun onResume() {
        Logger.i("GlobalTranslateActivity", "onResume")
        super.onResume()
        lifecycleReporter.reportResumeActivityButNotCreate()
    }

    /**
     * On E-ink products the update check is skipped and this is always false.
     */
    private fun needsPrivacyUpdate() = !ProductUtils.isEinkProduct() && get<UserAgreementApi>().isTermsUpdated(contentResolver)

    private fun startAgreementActivity() {
        val agreementIntent = Intent(applicationContext, AgreementActivity::class.java)
        agreementIntent.putExtra("pkgName", "unknown")
        agreementIntent.putExtra("start_from_global_translate", true)
        // The answer comes back through onActivityResult as request 3001.
        startActivityForResult(agreementIntent, 3001)
    }

    private fun launchUserAgreement() {
        // The same two extras are added on top of the intent from getStartActivityIntent. The
        // launch uses request code 3000.
        val agreementIntent = get<UserAgreementApi>().getStartActivityIntent(this, "start_from_global_translate").apply {
            putExtra("pkgName", "unknown")
            putExtra("start_from_global_translate", true)
        }
        get<ActivityLauncher>().launch(this, agreementIntent, 3000)
    }
}
