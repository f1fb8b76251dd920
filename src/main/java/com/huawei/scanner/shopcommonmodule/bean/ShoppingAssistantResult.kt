package com.huawei.scanner.shopcommonmodule.bean

import com.google.gson.annotations.SerializedName
import com.huawei.ixbeto.hitouchcommon.common.bean.CommonCloudResult

/**
 * 获取智能购物助手，返回的数据实体
 */
data class ShoppingAssistantResult(
        @SerializedName(value = "category")
        val category: String?,

        @SerializedName(value = "code")
        val code: String?,

        @SerializedName(value = "desc")
        val desc: String?,

        @SerializedName(value = "ext")
        val ext: String?,

        @SerializedName(value = "result")
        val result: Result?,

        @SerializedName(value = "transactionId")
        val transactionId: String?,

        @SerializedName(value = "totalCostTime")
        var totalCostTime: Long?
) : CommonCloudResult()
