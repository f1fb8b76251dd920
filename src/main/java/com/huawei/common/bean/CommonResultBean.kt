package com.huawei.common.bean

import android.graphics.Rect
import com.huawei.common.bean.petal.PetalBean

/**
 * The result of a shopping query: the commodities, the shops they come from, the search page of
 * the picture, and the rect of the picture that was searched (set by the app, not by the server).
 */
class CommonResultBean {
    @Transient
    var rect: Rect? = null
    var shoppingInfo: Array<ShopCommonBean> = emptyArray()
    var providersInfo: Array<ProviderInfo> = emptyArray()
    var shoppingSearchResult: PetalBean? = null

    override fun toString(): String =
        "CommonResultBean(shoppingInfo=${shoppingInfo.size}, providersInfo=${providersInfo.contentToString()})"
}
