/*
 * Pairs a nullable id with a nullable name; data class equality compares both.
 */
package com.huawei.common.bean.petal

data class Category(
    val id: String?,
    val name: String?
)
