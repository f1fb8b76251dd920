/*
 * Routes a fusion entry to either a welcome page or a reauthorisation dialog, depending on the
 * privacy flags in Settings.Secure. onCreate resets the analytics initialised flag and builds an
 * empty launch intent, adding clear-top and single-top flags only when the source extra is
 * "scanner". It records the chosen page type, writes it into this activity's own intent and starts
 * the target for a result with request code 10000. When any result returns, it hands that same
 * intent to FusionSwitchHandler and finishes.
 */
package com.huawei.support.fusion

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import android.text.TextUtils
import com.huawei.hag.abilitykit.proguard.FusionActivityLauncher
import com.huawei.hag.abilitykit.proguard.FusionPageTypeRecorder
import com.huawei.hag.abilitykit.proguard.FusionPrivacyKeyProvider
import com.huawei.hag.abilitykit.proguard.FusionSwitchHandler
import app.log.Logger
import com.huawei.scanner.basicmodule.activity.ActivityContainer
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil
import com.huawei.scanner.basicmodule.util.basic.IntentExtraUtil
import com.huawei.scanner.basicmodule.util.opsreport.HiAnalyticsReporterManager
import com.huawei.support.R
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

/**
 * 用于融合入口跳转的路由Activity.
 */
class FusionRoutingActivity : Activity(), KoinComponent {
    companion object {
        private const val TAG = "FusionRoutingActivity"
    }

    /**
     * Resolved from Koin when the activity is constructed, before onCreate runs.
     */
    private val privacyKeyProvider: FusionPrivacyKeyProvider = get()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_fusion_routing)
        Logger.info(TAG, "onCreate")
        touchReportInit()
        val source = IntentExtraUtil.getStringExtra(intent, "source", "")
        val pageIntent = Intent()
        // Only an exact "scanner" source sets the flags; a missing extra falls back to an empty
        // string and gets none.
        if (source.isNotEmpty() && source == "scanner") {
            pageIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            pageIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
        }
        if (isPrivacyAgreed()) {
            Logger.info(TAG, "jumpFusionWelcomeActivity")
            get<FusionPageTypeRecorder>().record(this, "assistant")
            // The extra goes into this activity's intent, not pageIntent, so the page type reaches
            // FusionSwitchHandler in onActivityResult.
            IntentExtraUtil.putStringExtra(
                intent,
                "fusion_assistant_privacy_page_type",
                "assistant"
            )
            FusionActivityLauncher.startWelcomeActivity(this, pageIntent, 10000)
        } else {
            Logger.info(TAG, "jumpFusionIndependentDialogActivity")
            get<FusionPageTypeRecorder>().record(
                this,
                "assistantReauthorize"
            )
            IntentExtraUtil.putStringExtra(
                intent,
                "fusion_assistant_privacy_page_type",
                "assistantReauthorize"
            )
            FusionActivityLauncher.startIndependentDialogActivity(this, pageIntent, 10000)
        }
        // Registration happens after the target activity has already been started.
        ActivityContainer.getInstance().addActivity(this)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        Logger.info(
            TAG,
            "fusion switch change detected, request Code: $requestCode, resultCOde:$resultCode"
        )
        // Every request and result code takes this path, and the activity then finishes whatever
        // the outcome.
        get<FusionSwitchHandler>().handleSwitchStatusChanged(intent, this)
        finish()
    }

    private fun touchReportInit() {
        get<HiAnalyticsReporterManager>().resetIsInitialized()
    }

    /**
     * Returns the sub-module flag only when the master flag parses as true and the sub flag is
     * non-empty; otherwise it returns true. Examples: master "true" with sub "false" gives false,
     * master null gives true, and master "true" with sub null gives true. parseBoolean accepts
     * "true" in any case and treats null as false.
     */
    private fun isPrivacyAgreed(): Boolean {
        val key = privacyKeyProvider.getPrivacyKey()
        val fusionMasterPrivacyStatus = Settings.Secure.getString(BaseAppUtil.getContext().contentResolver, "fusion_assistant_privacy_on")
        val fusionSubPrivacyStatus = Settings.Secure.getString(BaseAppUtil.getContext().contentResolver, key)
        Logger.info(TAG, "total status is $fusionMasterPrivacyStatus, sub status is $fusionSubPrivacyStatus")
        if (java.lang.Boolean.parseBoolean(fusionMasterPrivacyStatus) && !TextUtils.isEmpty(fusionSubPrivacyStatus)) {
            return java.lang.Boolean.parseBoolean(fusionSubPrivacyStatus)
        }
        return true
    }
}
