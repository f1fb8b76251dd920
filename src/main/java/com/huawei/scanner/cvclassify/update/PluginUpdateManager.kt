/*
 * Decides whether the OCR and OCR tracking vision plugins are supported by sending their install
 * requests to a vision plugin service and recording the outcome on per-plugin agents. The agents
 * are resolved from Koin and keyed by the companion constants. checkUpdatePlugin runs only in the
 * Chinese zone on the Q version. It sends one batched request for the agents that have one, then
 * sets the agents' isSupport flags from the callback result or from each agent's own refresh.
 * isOcrTrackingSupport later reads the tracking agent's flag.
 */
package com.huawei.scanner.cvclassify.update

import android.app.Application
import app.log.Logger
import com.huawei.hiai.pdk.pluginservice.ILoadPluginCallback
import com.huawei.hiai.vision.internal.HwVisionManagerPlugin
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil
import com.huawei.scanner.basicmodule.util.business.CustomConfigurationUtil
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

private const val TAG = "PluginUpdateManager"

class PluginUpdateManager : KoinComponent {
    /**
     * Built lazily, so the agents are fetched from Koin only on first access, not when the manager
     * is constructed.
     */
    val pluginUpdateAgents: Map<String, PluginUpdateAgentWrapper> by lazy {
        mapOf(PLUGIN_NAME_OCR_TRACKING to get<OcrTrackingUpdateAgent>(),
                PLUGIN_NAME_OCR to get<OcrUpdateAgent>())
    }

    fun checkUpdatePlugin() {
        if (!CustomConfigurationUtil.isChineseZone() || !BaseAppUtil.isQVersion()) {
            Logger.logInfo(TAG, "check update, is not chinese zone or is not q version")
            return
        }
        // Keeps each agent paired with its request so the callback can flag exactly the agents
        // that sent one; agents with a null request are dropped. If only "ocr" has a request,
        // requests has size 1 and only that agent can be set true.
        val requestAgents = pluginUpdateAgents.mapNotNull { entry ->
            val pluginName = entry.key
            val pluginRequest = entry.value.pluginRequest
            if (pluginRequest == null) {
                Logger.logInfo(TAG, "check update, plugin request of $pluginName is null")
            }
            return@mapNotNull pluginRequest?.let { entry.value to it }
        }
        val requests = requestAgents.map { it.second }
        if (requests.isEmpty()) {
            Logger.logInfo(TAG, "check update, requests empty")
            return
        }
        Logger.logInfo(TAG, "check update, requests amount is ${requests.size}")
        try {
            val pluginService = HwVisionManagerPlugin.getInstance().pluginService
            // The elvis branch runs whenever the left side is null, which includes a null
            // pluginService; then nothing is sent and every agent recomputes its flag.
            pluginService?.startInstallPlugin(requests, get<Application>().packageName,
                    object : ILoadPluginCallback.Stub() {
                        override fun onProgress(progress: Int) {
                            Logger.logInfo(TAG, "check update response, progress is $progress")
                        }

                        override fun onResult(ret: Int) {
                            Logger.logInfo(TAG, "check update response, result is $ret")
                            // A result of 0 marks every agent that sent a request supported; any
                            // other result makes each agent recompute its own flag.
                            if (ret == 0) {
                                requestAgents.forEach { it.first.isSupport = true }
                            } else {
                                refreshIsSupport()
                            }
                        }
                    }) ?: apply {
                Logger.logError(TAG, "check update, plugin service is null")
                refreshIsSupport()
            }
        } catch (e: Throwable) {
            Logger.logError(TAG, "check update, error message is ${e.message}")
        }
    }

    /**
     * Each agent decides its own flag; this only fans the call out to all of them.
     */
    fun refreshIsSupport() {
        pluginUpdateAgents.forEach { it.value.refreshIsSupport() }
    }

    fun isOcrTrackingSupport(): Boolean {
        val result = pluginUpdateAgents[PLUGIN_NAME_OCR_TRACKING]?.isSupport
        // A missing agent or a null flag reads as not supported.
        return if (result != null) result else false
    }

    companion object {
        const val PLUGIN_NAME_OCR = "ocr"
        const val PLUGIN_NAME_OCR_TRACKING = "ocr_tracking"
    }
}
