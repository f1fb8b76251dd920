package com.huawei.hag.abilitykit.proguard

import com.huawei.ixbeto.textdetectmodule.cards.nativecard.bean.BaseNativeCardData

/**
 * The order in which the local cards are shown: the order their sources gave them.
 */
class CardSortPolicy {
    fun sort(cards: List<BaseNativeCardData>): List<BaseNativeCardData> = cards.toList()
}
