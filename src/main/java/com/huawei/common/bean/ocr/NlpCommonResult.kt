package com.huawei.common.bean.ocr

import com.google.gson.annotations.SerializedName

/**
 * 文本识别后的 Nlp 节点的公共对象
 */
data class NlpCommonResult(

    @SerializedName("ENTITY")
    val entity: NlpEntity?,

    )
