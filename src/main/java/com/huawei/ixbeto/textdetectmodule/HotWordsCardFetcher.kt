package com.huawei.ixbeto.textdetectmodule

import com.huawei.hag.abilitykit.proguard.MarkedProductInfo
import com.huawei.ixbeto.textdetectmodule.cards.nativecard.bean.BaseNativeCardData
import com.huawei.ixbeto.textdetectmodule.cards.nativecard.bean.hotwordsproduct.HotWordsNativeCardData
import kotlinx.coroutines.withTimeoutOrNull

/**
 * 获取热词购物卡片
 * @param markedProductInfos 热词商品列表
 * @return BaseNativeCardData
 */
internal suspend fun ServiceCardSubPresenter.fetchHotWordsCard(
    markedProductInfos: List<MarkedProductInfo>
): BaseNativeCardData {
    // After 10000 ms the query is cancelled and a default HotWordsNativeCardData is returned, so
    // callers never receive null.
    return withTimeoutOrNull(10000L) { queryHotWordsCard(markedProductInfos) }
        ?: HotWordsNativeCardData()
}
