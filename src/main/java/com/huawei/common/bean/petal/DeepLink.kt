/*
 * Holds a nullable app package name and URL, compared by value as a data class.
 */
package com.huawei.common.bean.petal

data class DeepLink(
    val appPackage: String?,
    val url: String?
)
