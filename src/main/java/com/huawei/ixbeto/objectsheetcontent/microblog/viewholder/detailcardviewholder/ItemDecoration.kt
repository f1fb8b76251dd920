/*
 * Adds spacing to the left of every list item but the first, so gaps appear only between items.
 */
package com.huawei.ixbeto.objectsheetcontent.microblog.viewholder.detailcardviewholder

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class ItemDecoration : RecyclerView.ItemDecoration() {
    var spacing: Int = 0

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // While at most one child is laid out, no offset is added, even for a later item.
        if (parent.childCount <= 1) {
            super.getItemOffsets(outRect, view, parent, state)
            return
        }
        if (parent.getChildAdapterPosition(view) == 0) {
            super.getItemOffsets(outRect, view, parent, state)
            return
        }
        outRect.left = spacing
    }
}
