package com.huawei.ixbeto.textdetectmodule

import com.huawei.hag.abilitykit.proguard.MarkedProductInfo
import com.huawei.ixbeto.textdetectmodule.cards.nativecard.bean.BaseNativeCardData
import kotlinx.coroutines.withTimeoutOrNull

internal suspend fun ServiceCardSubPresenter.loadTaoBaoCards(
    taoBaoInfo: List<MarkedProductInfo>
): List<BaseNativeCardData> {
    // Waits at most 10 seconds; on timeout, or a null result, callers get an empty card list
    // rather than an error.
    return withTimeoutOrNull(10000L) {
        queryTaoBaoCardsOf(taoBaoInfo)
    } ?: emptyList()
}
