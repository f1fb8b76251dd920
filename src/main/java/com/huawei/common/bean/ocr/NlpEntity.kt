package com.huawei.common.bean.ocr

import com.google.gson.annotations.SerializedName

/**
 * 文本识别后的 Nlp 节点下的子节点
 */
data class NlpEntity(

    @SerializedName("LOCATION")
    val location: List<NLPItem>? = null,

    @SerializedName("PHONE_NUMBER")
    val phoneNumber: List<NLPItem>? = null,

    @SerializedName("URL")
    val urls: List<NLPItem>? = null,

    @SerializedName("EMAIL")
    val emails: List<NLPItem>? = null,

    @SerializedName("EXPRESS_NUMBER")
    val expressNumber: List<NLPItem>? = null,

    ) {

    /**
     * 任一子节点含有有效项时返回 true
     */
    fun isEmpty() =
        location?.filter { it?.isValid() == true }?.isNotEmpty() == true
                || phoneNumber?.filter { it?.isValid() == true }?.isNotEmpty() == true
                || urls?.filter { it?.isValid() == true }?.isNotEmpty() == true
                || emails?.filter { it?.isValid() == true }?.isNotEmpty() == true
                || expressNumber?.filter { it?.isValid() == true }?.isNotEmpty() == true
}
