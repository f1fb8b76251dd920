/*
 * Presenter side paired with ResultSource over the same SearchBase subtype: it binds a
 * ResultSource, holds mask status and background bitmap, and answers mode queries.
 */
package app.ocr.selection

import android.graphics.Bitmap

/**
 * Result specification.
 * <T> The type of search base result.
 */
interface ResultSpec<T : SearchBase> {
    fun getMaskStatus(): T

    fun refreshEmotionType(statusType: Int, isNeedToRequest: Boolean)

    fun setBackgroundBitmap(bitmap: Bitmap?)

    /**
     * Takes any SearchBase, while getMaskStatus returns the narrower T.
     */
    fun setMaskStatus(status: SearchBase)

    fun bindView(view: ResultSource<T>)

    fun switchToRectMode(needRequest: Boolean)

    fun isPresenterFlagSet(): Boolean

    fun isRectMode(): Boolean

    fun isBitmapSizeValid(): Boolean

    fun presetBackground(bitmap: Bitmap?)
}
