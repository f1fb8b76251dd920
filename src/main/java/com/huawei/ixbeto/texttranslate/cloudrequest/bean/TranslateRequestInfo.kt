package com.huawei.ixbeto.texttranslate.cloudrequest.bean

/**
 * 文本翻译请求参数
 *
 */
data class TranslateRequestInfo(val queryContent: String, val originLanguage: String,
    val targetLanguage: String)
