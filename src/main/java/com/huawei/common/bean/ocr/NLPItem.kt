/*
 * Wraps one recognized text string; isValid rejects null or empty text.
 */
package com.huawei.common.bean.ocr

import com.google.gson.annotations.SerializedName

/**
 * 文本识别后的 Nlp 节点单独的对象
 */
data class NLPItem(@SerializedName("oriText") val oriText: String?) {

    fun isValid() = !(oriText == null || oriText.isEmpty())
}
