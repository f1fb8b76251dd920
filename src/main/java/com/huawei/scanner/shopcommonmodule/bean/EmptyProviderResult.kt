/*
 * Provider result with no page data; its defaults are a null rect, a fresh ProviderInfo and an
 * empty favoriteApp.
 */
package com.huawei.scanner.shopcommonmodule.bean

import android.graphics.Rect
import com.huawei.common.bean.ProviderInfo

class EmptyProviderResult(rect: Rect?= null,
                          providerInfo: ProviderInfo = ProviderInfo(),
                          favoriteApp: String = "")
    : BaseProviderResult(rect, providerInfo, favoriteApp) {
    /**
     * Fixed text, so every instance prints alike.
     */
    override fun toString(): String {
        return "EmptyProviderResult"
    }
}
