/*
 * Handles a context-awareness broadcast that carries copied text and the package it came from. It
 * first checks that the intent is addressed to this exact receiver in the com.huawei.ixbeto
 * package. It then reads the text and package from the fence state's extras and matches the text
 * against regex rules stored in shared preferences. If a rule matches, the matched piece and the
 * package name are passed to TklBubbleService, which is started as a foreground service.
 */
package com.huawei.ixbeto.taokouling.bubble

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.log.Logger
import com.huawei.base.util.StringUtil
import com.huawei.hiai.awareness.client.AwarenessFence
import com.huawei.ixbeto.hitouchcommon.common.sharepreference.DefaultSharedPreferencesManager
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil
import com.huawei.scanner.basicmodule.util.basic.IntentExtraUtil

class CaTklBroadcastReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context?, intent: Intent?) {
        Logger.info(TAG, "CaTklBroadcastReceiver onReceive")
        if (intent == null) {
            Logger.error(TAG, "intent is null")
            return
        }

        val componentName = intent.component
        // The explicit component must name this receiver inside com.huawei.ixbeto; a null
        // component fails both comparisons, so the broadcast is dropped.
        if (componentName?.packageName != "com.huawei.ixbeto"
            || componentName?.className != CA_TKL_BROADCAST_RECEIVER) {
            Logger.error(TAG, "component packageName or className is null")
            return
        }

        val envelope = IntentExtraUtil.getParcelableExtra(intent,
            "context_awareness_envelope")
        // The text is unwrapped as envelope Bundle, then the "context_awareness_fence"
        // AwarenessFence, then state.extras; a null at any step gives a null bundle, and both
        // values fall back to "".
        val tklBundle = (envelope as Bundle?)?.getParcelable<AwarenessFence>(
            "context_awareness_fence")?.state?.extras
        val tklText = tklBundle?.get("clipData") ?: ""
        val packageName = tklBundle?.get("packageName") ?: ""

        Logger.debug(TAG, "tklText: $tklText, packageName: $packageName")
        // get() returns Any?, so the type check is needed before the values are used as String; a
        // missing key gives "", which passes here and is stopped by the empty check below.
        if (tklText !is String || packageName !is String) {
            Logger.error(TAG, "tklText or packageName is not String")
            return
        }

        if (StringUtil.isEmptyString(tklText) || StringUtil.isEmptyString(packageName)) {
            Logger.error(TAG, "tklText or packageName is empty")
            return
        }

        val matchedText = findMatchedText(tklText)
        if (StringUtil.isEmptyString(matchedText)) {
            Logger.error(TAG, "matchedText is empty")
            return
        }

        Logger.info(TAG, "matchedText: $matchedText")
        startBubbleService(matchedText, packageName)
    }

    // Returns the first match found by any valid stored pattern rule, or "" if none matches.
    private fun findMatchedText(tklText: String): String {
        // Rules come from shared preferences, and "" is the argument passed to getPatternRule.
        val patternRule = DefaultSharedPreferencesManager.getInstance(BaseAppUtil.getContext())
            .getPatternRule("")
        val matchedTextList = ArrayList<String>()
        // Every rule is tried even after one matches, and list order decides the winner; for
        // example, rules ["a+", "b"] on "xaab" collect "aa" and then "b", and "aa" is returned.
        patternRule.forEach {
            if (!StringUtil.isValidRegex(it)) {
                Logger.error(TAG, "cuttent rule is not valid.")
                return@forEach
            }
            // Each rule is compiled again on every call, only after isValidRegex has accepted it,
            // so toRegex does not throw here.
            val rule = it.toRegex()
            val matchResult = rule.find(tklText)
            matchResult?.let {
                matchedTextList.add(it.value)
            }
        }

        return if (matchedTextList.isNotEmpty()) {
            matchedTextList[0]
        } else {
            ""
        }
    }

    private fun startBubbleService(tklText: String, packageName: String) {
        val intent = Intent(BaseAppUtil.getContext(), TklBubbleService::class.java)
        intent.putExtra("taokouling_text", tklText)
        intent.putExtra("packageName", packageName)
        // A service started this way must call startForeground soon after it starts, or Android
        // stops the app.
        BaseAppUtil.getContext().startForegroundService(intent)
    }

    private companion object {
        private const val TAG = "CaTklBroadcastReceiver"
        private const val CA_TKL_BROADCAST_RECEIVER =
            "com.huawei.ixbeto.taokouling.bubble.CaTklBroadcastReceiver"
    }
}
