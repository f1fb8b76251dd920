/*
 * Carries a JS template URL and a JS data string, both empty by default, on top of the base
 * provider fields.
 */
package com.huawei.scanner.shopcommonmodule.bean

import android.graphics.Rect
import com.huawei.common.bean.ProviderInfo

/**
 * Petal 跳转H5结果实体类
 *
 */
class PetalResult(areaCoordinate: Rect? = null, providerInfo: ProviderInfo = ProviderInfo(),
                  favoriteApp: String = "", var jsTemplateUrl: String = "",
                  var jsData: String = "") : BaseProviderResult(areaCoordinate, providerInfo, favoriteApp) {
    /**
     * Prints only providerInfo, so the JS fields never appear.
     */
    override fun toString(): String {
        return "PetalResult{" + "ProviderInfo='" + providerInfo + '\''.toString() + '}'.toString()
    }
}
