package com.huawei.hag.abilitykit.proguard

import android.content.Context
import app.bubble.BubbleConfig

/**
 * The screenshot's bubble: the lite detection icon centred a little above the bottom; it stays
 * until it is tapped or the screenshot detection ends.
 */
class ScreenshotBubbleConfig : BubbleConfig {
    override fun getDefaultSize(context: Context): Int =
        (context.resources.displayMetrics.density * BOTTOM_OFFSET_DP).toInt()

    override val isDraggable: Boolean = false

    override val title: String? = null

    override val isVisible: Boolean = false

    override val isExpanded: Boolean = true

    override val isEnabled: Boolean = true

    override val position: Int? = null

    private companion object {
        const val BOTTOM_OFFSET_DP = 96
    }
}
