/*
 * Adapts the injected local label detector to PluginUpdateAgent and passes it to
 * PluginUpdateAgentWrapper under the tag "LabelUpdateAgent".
 */
package com.huawei.scanner.cvclassify.update

import com.huawei.hiai.pdk.pluginservice.PluginRequest
import com.huawei.scanner.cvproxy.LocalLabelDetector
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class LabelUpdateAgent :
    PluginUpdateAgentWrapper(object : PluginUpdateAgent, KoinComponent {
        private val detectorProxy: LocalLabelDetector by inject()

        // Read once from the detector and cached afterwards
        override val availability: Int by lazy {
            detectorProxy.getAvailability()
        }

        /**
         * Queried anew on each read, keeping only the first request; first() throws if the
         * detector returns none.
         */
        override val pluginRequest: PluginRequest
            get() = detectorProxy.getPluginRequest().first()
    }, "LabelUpdateAgent")
