/*
 * Nullable client details: version string, device id and product package name.
 */
package com.huawei.common.bean.petal

data class PetalExtendInfo(
    val clientVersion: String?,
    val deviceId: String?,
    val prodPkgName: String?
)
