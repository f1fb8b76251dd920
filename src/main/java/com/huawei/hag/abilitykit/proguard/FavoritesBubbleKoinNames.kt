package com.huawei.hag.abilitykit.proguard

import app.bubble.config.BubbleNames

/**
 * The Koin names of the Favorites bubble: its accessibility delegate, its settings and its tracker,
 * as the digest module binds them.
 */
class FavoritesBubbleKoinNames : BubbleNames {
    override val widgetName: String = "FA_BubbleWidgetAccessDelegate"

    override val scopeName: String = "FA_BubbleConfig"

    override val qualifier: String = "FA_BubbleWidgetReporter"
}
