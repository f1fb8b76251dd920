/*
 * Provider result for a web page: adds h5Url, a mutable hasLoaded flag and providerName to the
 * rect, ProviderInfo and favoriteApp held by BaseProviderResult.
 */
package com.huawei.scanner.shopcommonmodule.bean

import android.graphics.Rect
import com.huawei.common.bean.ProviderInfo

class H5ProviderResult(rect: Rect?= null,
                       providerInfo: ProviderInfo = ProviderInfo(),
                       var h5Url: String = "",
                       favoriteApp: String = "",
                       var hasLoaded: Boolean = false,
                       var providerName: String? = ""):
    BaseProviderResult(rect, providerInfo, favoriteApp) {

    /**
     * Prints only providerInfo; rect, h5Url, hasLoaded and providerName are omitted.
     */
    override fun toString(): String {
        return "H5ProviderResult{" +
                "ProviderInfo='" + providerInfo + '\''.toString() +
                '}'.toString()
    }
}
