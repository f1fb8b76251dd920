/*
 * Holds one provider's result, with an optional rectangle, its provider info and the user's
 * favorite app package, and turns it into a channel weight so that a sorter can rank results.
 */
package com.huawei.scanner.shopcommonmodule.bean

import android.graphics.Rect
import android.text.TextUtils
import app.util.StringUtil
import com.huawei.common.bean.ProviderInfo
import com.huawei.scanner.shopcommonmodule.interfaces.ChannelWeightInterface

open class BaseProviderResult(var rect: Rect? = null, var providerInfo: ProviderInfo = ProviderInfo(),
    var favoriteApp: String = "") : ChannelWeightInterface {

    companion object {
        private const val TAG = "ContentProviderResult"
    }

    override fun getWeight(): Int {
        val isPreferredJD = TextUtils.equals("com.jingdong.app.mall", favoriteApp) && TextUtils.equals(
            providerInfo.name, "京东")
        val isPreferredTB = TextUtils.equals("com.taobao.taobao", favoriteApp) && TextUtils.equals(
            providerInfo.name, "淘宝")
        // Any non-empty favorite app other than the two packages checked above favors the provider
        // with this third name instead.
        val isPreferredOverseas = !TextUtils.isEmpty(favoriteApp) &&
            !TextUtils.equals("com.jingdong.app.mall", favoriteApp) &&
            !TextUtils.equals("com.taobao.taobao", favoriteApp) && TextUtils.equals(
            providerInfo.name, "海外电商")
        // When the favorite app matches the provider, it gets a fixed weight of 20; otherwise its
        // parsed rangNum is used, with null parsed as "0".
        return if (!isPreferredJD && !isPreferredTB && !isPreferredOverseas) {
            StringUtil.parseNumber(providerInfo.rangNum ?: "0").toInt()
        } else {
            20
        }
    }

    override fun toString(): String {
        return "ShoppingDisplayData{ProviderInfo='$providerInfo'}"
    }
}
