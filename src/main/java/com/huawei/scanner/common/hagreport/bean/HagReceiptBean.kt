package com.huawei.scanner.common.hagreport.bean

import com.google.gson.annotations.SerializedName

data class HagReceiptBean(
    @SerializedName("endpoint")
    val endpoint: HagEndpoint,
    @SerializedName("receiptList")
    val receiptList: List<Receipt>,
) {


    /**
     * @property activityId String
     * @property receiptType String
     * @property actionType String
     * @property linkType String
     * @property abilityId String
     * @property promotionTraceId String
     * @property exposureArea Int
     * @property exposureDuration Long
     * @property ts Long
     */
    data class Receipt(
        @SerializedName("activityId")
        val activityId: String,
        @SerializedName("receiptType")
        val receiptType: String,
        @SerializedName("actionType")
        val actionType: String,
        @SerializedName("linkType")
        val linkType: String,
        @SerializedName("abilityId")
        val abilityId: String,
        @SerializedName("promotionTraceId")
        val promotionTraceId: String,
        @SerializedName("exposureArea")
        val exposureArea: Int,
        @SerializedName("exposureDuration")
        val exposureDuration: Long,
        @SerializedName("ts")
        val ts: Long,
    )

}
