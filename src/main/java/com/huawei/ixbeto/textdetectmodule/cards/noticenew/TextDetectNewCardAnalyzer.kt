/*
 * Fetches a result through a HagRequest resolved from Koin, gives the response to the injected
 * NativeCardCache to parse, and returns the first parsed update card. If parsing gives null or an
 * empty list, it returns a new UpdateCardData.
 */
package com.huawei.ixbeto.textdetectmodule.cards.noticenew

import app.log.Logger
import com.huawei.hag.abilitykit.proguard.NativeCardCache
import com.huawei.hag.abilitykit.proguard.UpdateCardData
import com.huawei.scanner.common.hagrequest.HagRequest
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject

class TextDetectNewCardAnalyzer : KoinComponent {
    val cardRepository: NativeCardCache by inject()

    suspend fun requestUpdatedCardData(): UpdateCardData {
        // The request object is resolved again from Koin on every call. The repository is injected
        // lazily, only once.
        val responseBean = get<HagRequest>().requestForHagResult("RESULT")
        val updateCards = cardRepository.parseUpdateCards(responseBean)
        if (!updateCards.isNullOrEmpty()) {
            Logger.info("TklAnalyzer", "textDetectUpdateCardData is not null")
            return updateCards[0]
        }
        // Nothing parsed from the response: fall back to an empty card
        return UpdateCardData()
    }
}
