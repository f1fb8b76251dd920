/*
 * Declares two bitmap pixel formats a caller can choose between for decoding.
 */
package com.huawei.base.imageloader.config

/**
 * Image处理策略
 */

enum class DecodeFormat {
    RGB_565,
    ARGB_8888
}
