/*
 * One app's entry in the serialized authorization list, with a mutable authorization flag.
 */
package com.huawei.ixbeto.cardprocessmodule.servercontroll.serverbulid

data class SettingsAppBean constructor(
    val packageName: String,
    val appName: String,
    var isAuthor: Boolean,
    val authorBy: String
)
