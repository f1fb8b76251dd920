/*
 * Handles a tap on the read-later bubble by sending the user either to an agreement screen or to
 * the read-later card. onClick ignores its package and click-method arguments and runs a fixed
 * sequence: optionally refresh fusion switch states, then check AgreementStatus, returning early
 * after opening a privacy, start or agreement page. Only when both checks pass does it refresh the
 * third-party app white list in the background, launch ReadLaterCardActivity and report the click.
 */
package com.huawei.ixbeto.digestmodule.bubble

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import com.huawei.hag.abilitykit.proguard.AgreementStatus
import com.huawei.hag.abilitykit.proguard.BubbleClickHandler
import com.huawei.hag.abilitykit.proguard.BubbleWidgetReporter
import com.huawei.hag.abilitykit.proguard.SystemServiceUtil
import com.huawei.ixbeto.digestmodule.util.ThirdAppHelper
import com.huawei.ixbeto.digestmodule.view.ReadLaterCardActivity
import com.huawei.scanner.basicmodule.fusion.FusionSwitchStatusUpdater
import com.huawei.scanner.basicmodule.util.basic.IntentExtraUtil
import com.huawei.scanner.basicmodule.util.business.ProductUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named

class FavoritesBubbleClickHandler : BubbleClickHandler, KoinComponent {
    private val thirdAppHelper: ThirdAppHelper = get()
    /**
     * Looked up under this qualifier only when the first click is reported, since reporter is read
     * only inside the final coroutine.
     */
    private val reporterLazy: Lazy<BubbleWidgetReporter> = inject(named("FA_BubbleWidgetReporter"))
    /**
     * Work launched here runs on Default threads, so onClick returns without waiting for it.
     */
    private val scope = CoroutineScope(Dispatchers.Default)

    private val reporter: BubbleWidgetReporter
        get() = reporterLazy.value

    override fun onClick(context: Context, packageAndActivityName: String, clickMethod: String) {
        showReadLaterView(context)
    }

    private fun showReadLaterView(context: Context) {
        if (ProductUtils.isFusionAssistantVersionAndEnabled()) {
            get<FusionSwitchStatusUpdater> { parametersOf(context) }
                .refreshAllSwitchStatus()
        }

        // Not agreed yet: open the privacy update page or the start page instead of the card
        if (!get<AgreementStatus>().isAgreed()) {
            // NEW_TASK lets the activity start from a context that may not be an Activity.
            val intent = Intent()
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .apply {
                    // A pending privacy update takes precedence; otherwise the first-run start
                    // page is shown.
                    component = if (get<AgreementStatus>().needsUpdate()) {
                        ComponentName(
                            "com.huawei.ixbeto",
                            "com.huawei.ixbeto.hitouchsupport.PrivacyAndAgreementUpdateActivity"
                        )
                    } else {
                        ComponentName(
                            "com.huawei.ixbeto",
                            "com.huawei.ixbeto.hitouchsupport.setting.introduction.IxbeToStartActivity"
                        )
                    }
                    putExtra("start_from_read_later_bubble", true)
                }
                .let { IntentExtraUtil.putStringExtra(it, "source_key", "read") }
            // putStringExtra's result is treated as nullable, so nothing starts if it yields null.
            if (intent != null) {
                SystemServiceUtil.startActivitySafely(context, intent)
            }
            return
        }

        // Reached only once agreement is given; a required agreement update still blocks the card.
        if (get<AgreementStatus>().needsAgreementUpdate()) {
            val intent = Intent()
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .apply {
                    component = ComponentName(
                        "com.huawei.ixbeto",
                        "com.huawei.ixbeto.app.AgreementActivity"
                    )
                    putExtra("start_from_read_later_bubble", true)
                }
                .let { IntentExtraUtil.putStringExtra(it, "source_key", "read") }
            if (intent != null) {
                SystemServiceUtil.startActivitySafely(context, intent)
            }
            return
        }

        // Runs concurrently with the card launch below, so the card may open before the white list
        // is refreshed.
        scope.launch {
            thirdAppHelper.updateThirdAppWhiteList()
        }

        val intent = Intent(context, ReadLaterCardActivity::class.java)
            .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            .putExtra("entrance", 1)
        SystemServiceUtil.startActivitySafely(context, intent)

        // Reporting happens only on the card path, never when an agreement page was opened
        // instead.
        scope.launch {
            reporter.reportClick("", "")
        }
    }
}
