package com.huawei.ixbeto.textdetectmodule

import com.huawei.hag.abilitykit.proguard.MarkedProductInfo
import com.huawei.ixbeto.textdetectmodule.cards.nativecard.bean.BaseNativeCardData

/**
 * Unbounded here; fetchHotWordsCard wraps this call in a 10 s timeout.
 */
internal suspend fun ServiceCardSubPresenter.queryHotWordsCard(
    markedProductInfos: List<MarkedProductInfo>
): BaseNativeCardData = this.queryHotWordsCards(markedProductInfos)
