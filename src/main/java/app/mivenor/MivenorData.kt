package app.mivenor

import com.google.gson.annotations.SerializedName

/**
 * Field names match the JSON keys MivenorReporter writes, so rename both sides together.
 */
data class MivenorData(
        // 动作类型
        @SerializedName("actionType") val actionType: String?,
        // 资源Id
        @SerializedName("resource_ID") val resourceId: String?,
        // 能力ID
        @SerializedName("ability_id") val abilityId: String?,
        // 服务码
        @SerializedName("service_Code") val serviceCode: String?,
        // 应用链接类型
        @SerializedName("app_link_type") val appLinkType: String?
)
