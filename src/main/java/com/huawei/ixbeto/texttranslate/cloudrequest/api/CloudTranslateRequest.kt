/*
 * Translates text by passing the request info to an injected cloud translate service and
 * converting the service's raw reply into a TextTranslateResult.
 */
package com.huawei.ixbeto.texttranslate.cloudrequest.api

import com.huawei.hag.abilitykit.proguard.CloudTranslateService
import com.huawei.ixbeto.texttranslate.cloudrequest.bean.TextTranslateResult
import com.huawei.ixbeto.texttranslate.cloudrequest.bean.TextTranslateResultConverter
import com.huawei.ixbeto.texttranslate.cloudrequest.bean.TranslateRequestInfo
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class CloudTranslateRequest : KoinComponent {
    suspend fun requestForTranslateResult(translateRequestInfo: TranslateRequestInfo): TextTranslateResult {
        // Both collaborators are resolved lazily from Koin on each call, so their bindings must
        // exist before the first request.
        val cloudTranslateService: CloudTranslateService by inject()
        val resultConverter: TextTranslateResultConverter by inject()
        return resultConverter.convertCloudResultToTextResult(cloudTranslateService.translate(translateRequestInfo))
    }
}
