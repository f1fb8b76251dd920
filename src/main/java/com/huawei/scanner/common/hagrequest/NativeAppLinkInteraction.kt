/*
 * Holds app-link fields; minVersion defaults to -1.
 */
package com.huawei.scanner.common.hagrequest

data class NativeAppLinkInteraction (
    val url: String? = "",
    val appName: String? = "",
    val appPackage: String? = "",
    val minVersion: Int? = -1
) {
    /**
     * True only when url is non-null and not all whitespace.
     */
    fun isValid(): Boolean {
        return !url.isNullOrBlank()
    }
}
