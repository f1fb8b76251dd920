/*
 * Spaces RecyclerView items using a margin read from resources once, on first use.
 */
package com.huawei.ixbeto.digestmodule.util

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.huawei.ixbeto.digestmodule.R

class SpaceItemDecoration(val context: Context) : RecyclerView.ItemDecoration() {

    private val marginLazy: Lazy<Int> = lazy {
        context.resources.getDimensionPixelSize(R.dimen.emui_dimens_card_middle)
    }

    fun getMargin(): Int {
        return marginLazy.value
    }

    // Half the margin on each side so neighbouring items are a full margin apart.
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // Integer division: a 15 px margin gives 7 px per side, so neighbours sit 14 px apart
        // while the bottom gets 15 px.
        outRect.left = getMargin() / 2
        outRect.right = getMargin() / 2
        outRect.bottom = getMargin()
    }
}
