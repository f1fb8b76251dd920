/*
 * Pairs a list of image entries with a separate list of URL strings.
 */
package com.huawei.ixbeto.sheetuikit.footer

internal data class ImageInfoList(val imageInfoList: List<CaImageInfo>, val urls: List<String>)
