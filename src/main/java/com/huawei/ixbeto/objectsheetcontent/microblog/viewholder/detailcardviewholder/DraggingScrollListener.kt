/*
 * Mirrors whether a list is being dragged into a shared boolean holder; dragging must be set
 * before the first scroll-state change, else access throws.
 */
package com.huawei.ixbeto.objectsheetcontent.microblog.viewholder.detailcardviewholder

import androidx.recyclerview.widget.RecyclerView
import kotlin.jvm.internal.Ref

class DraggingScrollListener : RecyclerView.OnScrollListener() {

    lateinit var dragging: Ref.BooleanRef

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        super.onScrollStateChanged(recyclerView, newState)
        dragging.element = newState == RecyclerView.SCROLL_STATE_DRAGGING
    }
}
