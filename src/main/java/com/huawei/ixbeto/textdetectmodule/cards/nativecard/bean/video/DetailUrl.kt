/*
 * Serializable holder for one detail link with its field type, URL type and version code.
 */
package com.huawei.ixbeto.textdetectmodule.cards.nativecard.bean.video

import java.io.Serializable

data class DetailUrl(
    val fieldType: String,
    val url: String,
    val urlType: String,
    val versionCode: String
) : Serializable
