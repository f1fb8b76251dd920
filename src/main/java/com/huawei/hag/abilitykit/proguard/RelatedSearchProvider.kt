package com.huawei.hag.abilitykit.proguard

/**
 * Builds a native card from its header, content and action parts.
 */
interface RelatedSearchProvider {
    fun addHeader(cardHeader: CardHeader): RelatedSearchProvider

    fun addContent(cardContent: CardContent): RelatedSearchProvider

    fun addAction(cardAction: CardAction): RelatedSearchProvider

    fun build(): CardRenderer
}
