package com.huawei.ixbeto.textdetectmodule.cards.nativecard.holder.relatedsearch

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * The gap between the cells of a grid: half the space on each inner side of a cell, so that
 * neighbouring cells are the whole space apart, and the whole space under every row but the last.
 */
class GridItemDecoration(private val space: Int) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        if (position == RecyclerView.NO_POSITION) {
            return
        }
        val spanCount = (parent.layoutManager as? GridLayoutManager)?.spanCount ?: 1
        val column = position % spanCount
        val itemCount = parent.adapter?.itemCount ?: 0
        outRect.left = if (column == 0) 0 else space / 2
        outRect.right = if (column == spanCount - 1) 0 else space / 2
        val lastRowStart = itemCount - 1 - (itemCount - 1) % spanCount
        outRect.bottom = if (position >= lastRowStart) 0 else space
    }
}
