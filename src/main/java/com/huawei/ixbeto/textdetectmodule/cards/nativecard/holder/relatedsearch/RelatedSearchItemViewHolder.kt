/*
 * Shows one related-search string in a list row and reports it as shown each time it is bound; the
 * adapter takes the row's root view from this holder to attach tap handling.
 */
package com.huawei.ixbeto.textdetectmodule.cards.nativecard.holder.relatedsearch

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.huawei.ixbeto.textdetectmodule.R
import com.huawei.ixbeto.textdetectmodule.cards.nativecard.datareport.NativeCardReporter
import com.huawei.uikit.phone.hwtextview.widget.HwTextView
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

/**
 * Single item holder of related search native card.
 */
class RelatedSearchItemViewHolder(private val view: View) : KoinComponent, RecyclerView.ViewHolder(view) {
    /**
     * Looked up on first access and then reused for the life of this holder, so recycled rows skip
     * repeated view lookups.
     */
    val itemTitle by lazy { view.findViewById<HwTextView>(R.id.related_search_item_title) }
    fun bindContent(content: String) {
        itemTitle.text = content
        // Runs on every bind, so a row scrolled back into view reports its string again.
        get<NativeCardReporter>().reportContentShow(content)
    }

    fun getRootView(): View {
        return view
    }

}
