package com.huawei.scanner.translatepicmodule.util.network.bean

import com.google.gson.annotations.SerializedName

/**
 * 智能翻译图片检测文本参数数据类
 *
 */
data class AbilityResult(
    @field:SerializedName("photo")
    val photo: String?,
    @field:SerializedName("contentProvider")
    val contentProvider: String?,
    /**
     * 图片原语言分区具体信息
     */
    @field:SerializedName("resRegions")
    val resRegions: List<ResRegion>?,
    /**
     * 出错code
     */
    @field:SerializedName("errorCode")
    val errorCode: String?
)
