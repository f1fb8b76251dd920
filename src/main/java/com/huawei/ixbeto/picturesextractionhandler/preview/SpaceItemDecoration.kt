/*
 * Spaces grid items with half the dimension on each side, so neighbours sit one full spacing
 * apart, and the full dimension below each item.
 */
package com.huawei.ixbeto.picturesextractionhandler.preview

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.huawei.ixbeto.db.R

class SpaceItemDecoration(
    private val context: Context,
    index: Int,
) : RecyclerView.ItemDecoration() {

    /**
     * Read on the first offset request; integer halving drops a pixel for odd sizes, so 25 gives
     * 12 per side.
     */
    private val spacing = lazy {
        context.resources.getDimensionPixelSize(R.dimen.emui_dimens_element_horizontal_middle)
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.left = spacing.value / 2
        outRect.right = spacing.value / 2
        outRect.bottom = spacing.value
    }
}
