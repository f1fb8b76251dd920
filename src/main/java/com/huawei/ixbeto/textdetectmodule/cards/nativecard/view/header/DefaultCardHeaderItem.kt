/*
 * Builds a card header view by inflating a layout and filling in its title text and icon resource,
 * then hands back that same view on every request.
 */
package com.huawei.ixbeto.textdetectmodule.cards.nativecard.view.header

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.huawei.hag.abilitykit.proguard.CardHeaderItem
import com.huawei.ixbeto.textdetectmodule.R

class DefaultCardHeaderItem(val context: Context, title: String, icon: Int) : CardHeaderItem {

    /**
     * The layout is inflated lazily with no parent, so the title and icon are set only on the
     * first getView call, and every later call gets this same view.
     */
    private val cardHeaderLayout by lazy {

        LayoutInflater.from(context).inflate(R.layout.card_header_layout, null).apply {
            findViewById<TextView>(R.id.doc_card_title).text = title
            findViewById<ImageView>(R.id.doc_card_icon).setImageResource(icon)
        }
    }

    override fun getView(): View {
        return cardHeaderLayout
    }
}
