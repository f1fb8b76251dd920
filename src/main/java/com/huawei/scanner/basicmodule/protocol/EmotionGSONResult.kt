/*
 * Holds emotion recognition results; only the nested EmotionType enum, with four detection
 * categories, is declared.
 */
package com.huawei.scanner.basicmodule.protocol

import android.annotation.SuppressLint

/**
 * 表情识别存放结果的数据结构
 *
 */
@SuppressLint("UseSparseArrays")
class EmotionGSONResult {

    /**
     * 表情检测类型, 商品、OCR、无效信息、码
     *
     */
    enum class EmotionType {
        EMOTION_COMMODITY,
        EMOTION_OCR,
        EMOTION_INVALID,
        EMOTION_CODE
    }
}
