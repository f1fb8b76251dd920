package com.huawei.hag.abilitykit.proguard

import com.huawei.ixbeto.fafactory.FaCardViewWrapper

/**
 * Fetches service cards (FA cards) from the card kit: the card kind's parameters are set first,
 * then the cards are asked for in one request.
 */
interface FaCardView {
    /**
     * Connects to the card kit; the kit's result code (0 when it can be used).
     */
    suspend fun initialize(sessionId: String): Int

    suspend fun getFaCard(): FaCardViewWrapper

    fun buildOpenNewsCardParams(name: String): FaCardView

    fun buildSearchMusicCardParams(): FaCardView

    fun buildSearchVideoCardParams(name: String): FaCardView
}
