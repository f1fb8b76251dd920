/*
 * Sealed base for image feature data, which CaImageInfo extends.
 */
package com.huawei.ixbeto.sheetuikit.data

sealed class ImageFeatureData
