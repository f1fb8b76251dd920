/*
 * Declares what a selectable element offers: drawing through a region matrix within view bounds,
 * an enabled flag, its Selector, and a string key.
 */
package app.selection.state

import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.RectF

/**
 * 所有可被选择的元素都需实现此接口
 */
interface Selectable {
    fun draw(canvas: Canvas, elementRegion: Matrix, viewBounds: RectF)
    fun setEnabled(enabled: Boolean)
    fun isEnabled(): Boolean
    fun getSelector(): Selector
    fun getKey(): String
}
