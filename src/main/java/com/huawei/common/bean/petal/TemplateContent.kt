/*
 * Holds one template's device id, ability, data sources, extend info and items.
 */
package com.huawei.common.bean.petal

data class TemplateContent(
    val deviceId: String?,
    val ability: Ability?,
    val dataSource: List<DataSource>?,
    val extendInfo: PetalExtendInfo?,
    val items: List<Item>?
)
