/*
 * Holds the constants for the app-market link. SCHEMA_URL joins SCHEMA and SCHEMA_PAGE into one
 * prefix that ends in "?", so query parameters follow directly.
 */
package com.huawei.ixbeto.hitouchcommon.common.loadappcapacity.vmall

object KeyString {

    const val APP_MARKET_PACKAGE_NAME: String = "com.huawei.appmarket"
    const val SCHEMA: String = "market"
    const val SCHEMA_PAGE: String = "details"
    const val SCHEMA_PRAMS_ID: String = "id"
    const val SCHEMA_URL: String = "market://details?"
}
