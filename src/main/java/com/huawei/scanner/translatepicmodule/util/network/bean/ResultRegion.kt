package com.huawei.scanner.translatepicmodule.util.network.bean

import com.google.gson.annotations.SerializedName

/**
 * 智能翻译图片检测文本数据类 / 分区
 *
 */
data class ResultRegion(
    /**
     * 文本框
     */
    val boundingBox: String,
    /**
     * 颜色
     */
    val color: String,
    /**
     * 颜色
     */
    val colors: List<String>,
    /**
     * 文本
     */
    val context: String,
    /**
     * 文本阅读方向
     */
    val dir: String,
    /**
     * 语言
     */
    val lang: String,
    /**
     * 行高
     */
    @field:SerializedName("lineheight")
    val lineHeight: Int,
    /**
     * 文本行
     */
    val lines: List<LineX>,
    /**
     * 行数
     */
    val linesCount: Int,
    /**
     * 文本位置
     */
    @field:SerializedName("text_align")
    val textAlign: Any,
    /**
     * 翻译后文本
     */
    val tranContent: String
)
