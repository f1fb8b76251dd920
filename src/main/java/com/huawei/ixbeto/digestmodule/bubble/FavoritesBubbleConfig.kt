package com.huawei.ixbeto.digestmodule.bubble

import android.content.Context
import app.bubble.BubbleConfig
import com.huawei.ixbeto.digestmodule.R
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil

/**
 * The Favorites bubble: "Read later" at the start edge, a little below the top, with the default
 * icon; it goes away by itself.
 */
class FavoritesBubbleConfig : BubbleConfig {
    override fun getDefaultSize(context: Context): Int =
        (context.resources.displayMetrics.density * TOP_OFFSET_DP).toInt()

    override val isDraggable: Boolean = false

    override val title: String?
        get() = BaseAppUtil.getContext().getString(R.string.read_later)

    override val isVisible: Boolean = true

    override val isExpanded: Boolean = false

    override val isEnabled: Boolean = false

    override val position: Int? = null

    private companion object {
        const val TOP_OFFSET_DP = 96
    }
}
