/*
 * Holds four nullable strings for an ability: id, language, logo URL and name.
 */
package com.huawei.common.bean.petal

data class Ability(
    val abilityId: String?,
    val language: String?,
    val logoUrl: String?,
    val name: String?
)
