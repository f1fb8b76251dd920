/*
 * Declares three ways an image can be scaled to fit its target bounds.
 */
package com.huawei.base.imageloader.config

/**
 * 图片缩放类型
 */

enum class ImageScaleType{
    CENTER_INSIDE,
    FIT_CENTER,
    CENTER_CROP
}
