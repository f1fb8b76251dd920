package com.huawei.common.microblog.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * DisplayContent Bean Class
 *
 * 请求响应返回的内部DisplayContent对象
 *
 */
data class DisplayContent(
    @SerializedName("slotName")
    val contentType: String?,
    @SerializedName("slotValue")
    val slotValue: String?
) : Serializable
