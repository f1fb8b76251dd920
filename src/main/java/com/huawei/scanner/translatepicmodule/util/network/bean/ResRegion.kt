package com.huawei.scanner.translatepicmodule.util.network.bean

import com.google.gson.annotations.SerializedName

/**
 * 智能翻译图片检测文本数据类 / 分区
 *
 */
data class ResRegion(
    /**
     * 翻译内容
     */
    @field:SerializedName("tranContent")
    val tranContent: String?
)
