/*
 * Update agent for the OCR plugin itself: the inner object reads OcrDetector's OCR availability
 * and request, and the wrapper logs them and tracks support.
 */
package com.huawei.scanner.cvclassify.update

import com.huawei.hiai.pdk.pluginservice.PluginRequest
import com.huawei.scanner.cvclassify.api.OcrDetector

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * 更新代理类
 */
class OcrUpdateAgent :
    PluginUpdateAgentWrapper(
        object : PluginUpdateAgent, KoinComponent {
            private val detector by inject<OcrDetector>()

            override val availability: Int
                get() {
                    return detector.getAvailability()
                }

            override val pluginRequest: PluginRequest?
                get() {
                    // Takes the first OCR request from the detector; an empty list gives null.
                    return detector.getOcrPluginRequest().firstOrNull()
                }
        },
        "OcrUpdateAgent"
    )
