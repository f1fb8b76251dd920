/*
 * Handles express-delivery clipboard bubbles by matching clipboard text against the express rules
 * from ExpressRuleHelper through productInfoMatcher. parseCommand reports success or failure
 * through the injected widget reporter. handleFenceTrigger reads the clip text and source package
 * from the fence state's extras. It stops the service and returns false for the excluded packages
 * and for non-string or empty text. Otherwise it sets up the float view and launches the bubble
 * display on uiScope.
 */
package com.huawei.ixbeto.taokouling.common

import com.huawei.hag.abilitykit.proguard.BubbleConfig
import com.huawei.hag.abilitykit.proguard.BubbleWidgetReporter
import com.huawei.hag.abilitykit.proguard.ExpressBubbleConfig
import app.log.Logger
import com.huawei.hag.abilitykit.proguard.MatchResultReporter
import com.huawei.hiai.awareness.client.AwarenessFence
import com.huawei.ixbeto.taokouling.bubble.TklBubbleService
import com.huawei.ixbeto.taokouling.express.rule.ExpressRuleHelper
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class ExpressCaBubbleHandler(
    private val service: TklBubbleService,
    private val fence: AwarenessFence,
) : CaBubbleServiceHandler(service), KoinComponent {

    private val widgetReporter: BubbleWidgetReporter by inject(named("Express_BubbleWidgetReporter"))

    override val greyStateKey = "expressRules"
    override val preferenceKey = "express_direct_recommend"
    override val bubbleConfig: BubbleConfig get() = ExpressBubbleConfig()

    override fun parseCommand(clipBoardText: String): String {
        val result = matchText(clipBoardText)
        // An empty match result counts as failure, and the result is reported only when the
        // injected reporter also implements MatchResultReporter.
        val resultState = if (result.isEmpty()) "failure" else "success"
        (widgetReporter as? MatchResultReporter)?.reportMatchResult(resultState)
        return result
    }

    override fun onCheckCompleted() {
        resourceHelper.reportCommand("express")
    }

    fun handleFenceTrigger(): Boolean {
        // The extras may be null, and missing keys default to an empty string, so an absent
        // clipData ends at the empty check below.
        val extras = fence.state.extras
        val tklText = extras?.get("clipData") ?: ""
        val packageName = extras?.get("packageName") ?: ""

        // Triggers coming from ixbeto or hivision themselves are ignored
        if (packageName == "com.huawei.ixbeto" || packageName == "com.huawei.scanner") {
            service.stopSelf()
            Logger.info(TAG, "launcher app is ixbeto or hivision")
            return false
        }

        // A non-String clipData value is rejected here, and past this check tklText is smart-cast
        // to String.
        if (tklText !is String) {
            service.stopSelf()
            Logger.warn(TAG, "onFenceTrigger, tklText is not String")
            return false
        }

        if (tklText.isNullOrEmpty()) {
            service.stopSelf()
            Logger.warn(TAG, "tklText is empty")
            return false
        }
        // The float view is set up before the coroutine starts. True means the bubble flow was
        // started, not that a rule matched.
        initFloatView()
        uiScope.launch { processBubbleShowing(matchText(tklText), packageName.toString()) }
        return true
    }

    override val logTag: String = TAG

    private fun matchText(clipboardText: String): String {
        // Rules are fetched from Koin again on each call rather than cached.
        val rules = get<ExpressRuleHelper>().getExpressRules()
        return productInfoMatcher.matchFirstRule(rules, clipboardText)
    }

    companion object {
        private const val TAG = "ExpressCaBubbleHandler"
    }
}
