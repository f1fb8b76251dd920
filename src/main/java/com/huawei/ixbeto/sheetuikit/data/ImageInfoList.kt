/*
 * Bundles CaImageInfo entries, a URL list and the mutable isPicExtEnhancedMode flag.
 */
package com.huawei.ixbeto.sheetuikit.data

data class ImageInfoList(
    val imageInfoList: List<CaImageInfo>,
    val urls: List<String>,
    var isPicExtEnhancedMode: Boolean
)
