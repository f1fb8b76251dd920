/*
 * Cloud reply body; all fields are nullable, and the converter checks resultCode and token.
 */
package com.huawei.ixbeto.pkimodule.request.huashan

data class HuaShanCloudPkiTokenResult(
    val token: String?,
    val desc: String?,
    val resultCode: String?
)
