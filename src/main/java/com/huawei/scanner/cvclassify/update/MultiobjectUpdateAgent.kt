/*
 * Adapts the injected multi-object detector to PluginUpdateAgent and passes it to
 * PluginUpdateAgentWrapper under the tag "MultiobjectUpdateAgent".
 */
package com.huawei.scanner.cvclassify.update

import com.huawei.hiai.pdk.pluginservice.PluginRequest
import com.huawei.scanner.multiObjectProxy.MultiObjectDetectorProxy
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class MultiobjectUpdateAgent :
    PluginUpdateAgentWrapper(object : PluginUpdateAgent, KoinComponent {
        private val detector: MultiObjectDetectorProxy by inject()

        /**
         * Unlike LabelUpdateAgent, availability is read from the detector on every access rather
         * than cached.
         */
        override val availability: Int
            get() = detector.getAvailability()

        override val pluginRequest: PluginRequest
            get() = detector.getPluginRequest().first()
    }, "MultiobjectUpdateAgent")
