/*
 * Turns clipboard text into a shopping command and shows a recommendation bubble for it when the
 * awareness fence fires. It fills in the log tag, preference key, grey state key and bubble config
 * that its base class CaBubbleServiceHandler reads. parseCommand checks the Taokouling rule first
 * and falls back to the hot-word rule. handleFenceTrigger reads and checks the fence extras, stops
 * the bubble service on bad input, and otherwise sets up the float view before it starts the
 * bubble coroutine.
 */
package com.huawei.ixbeto.taokouling.common

import com.huawei.hag.abilitykit.proguard.BubbleConfig
import app.log.Logger
import com.huawei.hag.abilitykit.proguard.TklBubbleConfig
import com.huawei.hiai.awareness.client.AwarenessFence
import com.huawei.ixbeto.taokouling.bubble.TklBubbleService
import com.huawei.taokoulingrule.rule.TaokoulingRuleHelper
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

class TklCaBubbleHandler(
    private val bubbleService: TklBubbleService,
    private val fence: AwarenessFence
) : CaBubbleServiceHandler(bubbleService), KoinComponent {

    override val logTag: String = "TklCaBubbleHandler"

    override val preferenceKey: String = "command_direct_recommend"

    override val greyStateKey: String = "taokouling"

    override val bubbleConfig: BubbleConfig
        get() = TklBubbleConfig()

    // A Taokouling command match wins; otherwise the hot word match is used.
    override fun parseCommand(clipBoardText: String): String {
        var matchedText = matchTklText(clipBoardText)
        // The hot-word match is computed even when the Taokouling match succeeds. If both come
        // back empty, the empty string is returned.
        val matchedHotWordText = matchHotWordText(clipBoardText)
        if (matchedText.isNotEmpty()) {
            Logger.info(logTag, "matchedTklText")
        } else {
            Logger.info(logTag, "matchedHotWordText")
            matchedText = matchedHotWordText
        }
        return matchedText
    }

    override fun onCheckCompleted() {
        resourceHelper.reportCommand("taokouling")
    }

    // Reads the clipboard text and source package from the fence state and shows the bubble for them.
    fun handleFenceTrigger(): Boolean {
        val extras = fence.state.extras
        // A missing key or null extras becomes an empty string, so that case is rejected by the
        // empty check below rather than by the type check.
        val tklText = extras?.get("clipData") ?: ""
        val packageName = extras?.get("packageName") ?: ""
        Logger.debug("TklCaBubbleHandler", "tklText: $tklText, packageName: $packageName")
        if (tklText !is String || packageName !is String) {
            bubbleService.stopSelf()
            Logger.error("TklCaBubbleHandler", "onFenceTrigger, tklText or packageName is not String")
            return false
        }
        if (tklText.isEmpty() || packageName.isEmpty()) {
            bubbleService.stopSelf()
            Logger.error("TklCaBubbleHandler", "tklText or packageName is empty")
            return false
        }
        // initFloatView runs synchronously, so it finishes before processBubbleShowing starts
        // inside the launched coroutine.
        initFloatView()
        uiScope.launch {
            processBubbleShowing(tklText, packageName)
        }
        // True only means showing was scheduled on uiScope, not that the bubble is already
        // visible.
        return true
    }

    private fun matchTklText(clipBoardText: String): String {
        // The rule is fetched through Koin and reloaded on every call.
        val taokoulingRuleBean = get<TaokoulingRuleHelper>().loadLocalTklRule()
        return productInfoMatcher.matchFirstRule(taokoulingRuleBean, clipBoardText)
    }

    private fun matchHotWordText(clickText: String): String {
        val taokoulingHotWordsRuleBean = get<TaokoulingRuleHelper>().loadLocalHotWordsRule()
        return productInfoMatcher.matchFirstRule(taokoulingHotWordsRuleBean, clickText)
    }
}
