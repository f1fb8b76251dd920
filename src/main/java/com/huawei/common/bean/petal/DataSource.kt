/*
 * Carries the same four fields as Ability plus cpBrand, and any of them may be null.
 */
package com.huawei.common.bean.petal

data class DataSource(
    val abilityId: String?,
    val cpBrand: String?,
    val language: String?,
    val logoUrl: String?,
    val name: String?
)
