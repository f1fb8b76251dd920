/*
 * View side paired with ResultSpec over the same SearchBase subtype: it takes nullable background
 * bitmaps, binds a ResultSpec, and enters or exits the mask by suspending.
 */
package app.ocr.selection

import android.graphics.Bitmap
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout

/**
 * Result source.
 * <T> The type of search base result.
 */
interface ResultSource<T : SearchBase> {
    fun getBehavior(): CoordinatorLayout.Behavior<View>?

    fun presetBackgroundBitmap(backgroundBitmap: Bitmap?)

    fun setBackground(bitmap: Bitmap?)

    fun setBackgroundBitmap(bitmap: Bitmap?)

    suspend fun enterMask()

    fun bindPresenter(presenter: ResultSpec<T>)

    suspend fun exitMask()
}
