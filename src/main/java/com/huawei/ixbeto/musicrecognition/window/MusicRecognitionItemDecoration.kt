/*
 * Adds the same horizontal margin to the left and right of every item, and leaves the top and
 * bottom offsets untouched.
 */
package com.huawei.ixbeto.musicrecognition.window

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.huawei.ixbeto.musicrecognition.R

class MusicRecognitionItemDecoration(val context: Context): RecyclerView.ItemDecoration() {

    /**
     * Read on first use and truncated to whole pixels by toInt.
     */
    private val itemMargin by lazy {
        context.resources.getDimension(R.dimen.music_recognition_card_margin).toInt()
    }

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        outRect.left = itemMargin
        outRect.right = itemMargin
    }
}
