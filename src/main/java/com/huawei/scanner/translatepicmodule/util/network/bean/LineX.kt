package com.huawei.scanner.translatepicmodule.util.network.bean

import com.google.gson.annotations.SerializedName

/**
 * 智能翻译图片检测文本数据类 / 文本行
 *
 */
data class LineX(
    /**
     * 文本框
     */
    val boundingBox: String,
    /**
     * 第一行
     */
    val firstLine: Boolean,
    /**
     * 语言
     */
    @field:SerializedName("lang")
    val language: String,
    /**
     * 行间间距
     */
    val lineSpace: Double,
    /**
     * 图片原文本
     */
    val text: String,
    /**
     * 文本框高度
     */
    val textHeight: Int,
    /**
     * 行内单词
     */
    val words: List<WordX>
)
