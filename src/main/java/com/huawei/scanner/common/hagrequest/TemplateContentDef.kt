/*
 * Pairs a BannerTaoLianBean list with one TemplateContentDefAbility, both non-null by default.
 */
package com.huawei.scanner.common.hagrequest

data class TemplateContentDef(
    var items: List<BannerTaoLianBean>? = ArrayList(),
    var ability: TemplateContentDefAbility? = TemplateContentDefAbility()
)
