package com.huawei.hag.abilitykit.proguard

import com.huawei.ixbeto.fafactory.FaCardViewWrapper

/**
 * Asks for the service (FA) cards that go with a selection on the sheet's mask.
 */
interface FaCardRepository {
    suspend fun requestFaCards(selectData: CardInput): RequestResult<FaCardViewWrapper>
}
