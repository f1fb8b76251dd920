package com.huawei.hag.abilitykit.proguard

import app.bubble.config.BubbleNames

/**
 * The Koin names of the bubble that the screenshot detection shows: its accessibility delegate, its
 * settings and its tracker, as the bubble widget module binds them.
 */
class ScreenshotBubbleKoinNames : BubbleNames {
    override val widgetName: String = "ScreenshotBubbleWidgetAccessDelegate"

    override val scopeName: String = "ScreenshotBubbleConfig"

    override val qualifier: String = "ScreenshotBubbleWidgetReporter"
}
