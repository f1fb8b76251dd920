/*
 * Feeds the first few strings of a list into recycler rows and turns a single tap on a row into a
 * callback carrying that row's string. Rows are inflated per holder, filled through the holder's
 * bind step, and given a fresh tap handler on each bind. The callback is held in a nullable field,
 * so taps before setOnClickListener is called do nothing.
 */
package com.huawei.ixbeto.textdetectmodule.cards.nativecard.holder.relatedsearch

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.huawei.hag.abilitykit.proguard.GestureTapListener
import com.huawei.ixbeto.textdetectmodule.R
import org.koin.core.component.KoinComponent

/**
 * Adapter of related search recycler view.
 */
class RelatedSearchNativeListAdapter(private val context: Context, private val relatedInfo: MutableList<String>) : RecyclerView.Adapter<RelatedSearchItemViewHolder>(), KoinComponent {
    private var listener: OnItemClickListener? = null

    override fun onBindViewHolder(viewHolder: RelatedSearchItemViewHolder, position: Int) {
        viewHolder.bindContent(relatedInfo[position])
        // Replacing the handler on every bind keeps a recycled row from sending the string of the
        // position it showed before.
        viewHolder.getRootView().setOnClickListener(object : GestureTapListener() {
            override fun onSingleTap() {
                // The listener is read at tap time, so one set after binding still receives taps.
                listener?.onItemClick(relatedInfo[position])
            }
        })
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RelatedSearchItemViewHolder {
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        val view = LayoutInflater.from(context).inflate(R.layout.related_search_card_item_layout, parent, false)
        return RelatedSearchItemViewHolder(view)
    }

    // At most four related items are shown.
    override fun getItemCount(): Int {
        // For example, six strings give a count of four, so only indices 0 to 3 are bound, while
        // three strings give three.
        return when {
            relatedInfo.size <= 4 -> relatedInfo.size
            else -> 4
        }
    }

    /**
     * A fun interface, so callers can pass a lambda to setOnClickListener.
     */
    fun interface OnItemClickListener {
        fun onItemClick(content: String)
    }

    fun setOnClickListener(listener: OnItemClickListener) {
        this.listener = listener
    }

}
