/*
 * Builds a card by forwarding header, content and action additions to one CardRenderer taken from
 * Koin. Each add method returns the builder itself, so calls can be chained. build hands back that
 * same renderer, holding everything added so far.
 */
package com.huawei.ixbeto.textdetectmodule.cards.nativecard.view.build

import com.huawei.hag.abilitykit.proguard.CardAction
import com.huawei.hag.abilitykit.proguard.CardContent
import com.huawei.hag.abilitykit.proguard.CardHeader
import com.huawei.hag.abilitykit.proguard.CardRenderer
import com.huawei.hag.abilitykit.proguard.RelatedSearchProvider
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.mp.KoinPlatformTools

class DefaultCardBuilder : RelatedSearchProvider, KoinComponent {

    /**
     * The renderer is resolved from Koin once, on the first access of card, using Koin's default
     * lazy mode. Every later add and build call reuses that one instance.
     */
    private val cardLazy = lazy(KoinPlatformTools.defaultLazyMode()) { get<CardRenderer>() }

    override fun addAction(cardAction: CardAction): RelatedSearchProvider {
        card.addAction(cardAction)
        return this
    }

    override fun build(): CardRenderer {
        return card
    }

    override fun addHeader(cardHeader: CardHeader): RelatedSearchProvider {
        card.addHeader(cardHeader)
        return this
    }

    override fun addContent(cardContent: CardContent): RelatedSearchProvider {
        card.addContent(cardContent)
        return this
    }

    val card: CardRenderer
        get() {
            return cardLazy.value
        }
}
