/*
 * Serializable request payload whose Gson field names are version, callerInfo and intents; intents
 * holds untyped elements and every field may be null.
 */
package com.huawei.ixbeto.fafactory.bean

import com.google.gson.annotations.SerializedName
import com.huawei.hag.abilitykit.entities.CallerInfo
import java.io.Serializable

data class RequestMsg(
        @SerializedName("version") var requestMsgVer: String? = null,
        @SerializedName("callerInfo") var callerInfo: CallerInfo? = null,
        @SerializedName("intents") var intentInfos: List<Any>? = null
) : Serializable
