/*
 * Holds nullable card fields; minPlatformVer is the only integer and the rest are strings.
 */
package com.huawei.common.bean.petal

data class Card(
    val cardId: String?,
    val cardTemplateIntegritySign: String?,
    val minPlatformVer: Int?,
    val templateId: String?,
    val url: String?
)
