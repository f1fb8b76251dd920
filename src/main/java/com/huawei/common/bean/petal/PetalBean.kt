/*
 * Carries a card and template content, tagged by a template type string.
 */
package com.huawei.common.bean.petal

data class PetalBean(
    val card: Card?,
    val templateContent: TemplateContent?,
    val templateType: String?
)
