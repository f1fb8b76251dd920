package com.huawei.hag.abilitykit.proguard

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

/**
 * A native card: its header, content and action parts, laid out top to bottom.
 */
class CardRenderer {
    private var header: CardHeader? = null
    private var content: CardContent? = null
    private var action: CardAction? = null

    fun addHeader(cardHeader: CardHeader) {
        header = cardHeader
    }

    fun addContent(cardContent: CardContent) {
        content = cardContent
    }

    fun addAction(cardAction: CardAction) {
        action = cardAction
    }

    /**
     * Null when the card has none of its parts.
     */
    fun createView(context: Context): View? {
        val parts = listOfNotNull(header?.getView(), content?.getView(), action?.getView())
        if (parts.isEmpty()) {
            return null
        }
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            parts.forEach {
                (it.parent as? ViewGroup)?.removeView(it)
                addView(it, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
            }
        }
    }
}
