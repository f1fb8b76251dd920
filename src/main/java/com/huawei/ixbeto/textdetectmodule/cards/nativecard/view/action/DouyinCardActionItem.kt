/*
 * Builds the action bar for a Douyin card from the shared card action layout. The main action text
 * is labelled with the play string when it is first accessed. Only that text takes the caller's
 * click listener, while getView hands the inflated root to the card.
 */
package com.huawei.ixbeto.textdetectmodule.cards.nativecard.view.action

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.huawei.hag.abilitykit.proguard.CardActionItem
import com.huawei.ixbeto.textdetectmodule.R
import com.huawei.ixbeto.textdetectmodule.cards.nativecard.bean.douyin.DouYinNativeCardData

/**
 * Action item to control videos in Douyin card.
 */
class DouyinCardActionItem(private val context: Context, data: DouYinNativeCardData) : CardActionItem {
    /**
     * Inflated once on first use with no parent, so every getView call returns the same view.
     */
    private val actionView by lazy {
        LayoutInflater.from(context).inflate(R.layout.card_action_layout, null)
    }

    val actionTextView by lazy {
        actionView.findViewById<TextView?>(R.id.native_card_action).also {
            it?.text = it?.context?.getText(R.string.douyin_play)
        }
    }

    override fun getView(): View {
        return actionView
    }

    /**
     * Accessing actionTextView here creates it and applies the play label if nothing has read it
     * yet.
     */
    fun setOnClickListener(listener: View.OnClickListener) {
        actionTextView?.setOnClickListener(listener)
    }
}
