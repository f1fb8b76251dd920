/*
 * Mutable holder for a push message's deeplink, title and content, all null by default.
 */
package com.huawei.common.pushkit

data class PushDataBean(
    var deeplink: String? = null,
    var title: String? = null,
    var content: String? = null
)
