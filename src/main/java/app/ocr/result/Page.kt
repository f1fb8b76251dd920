/*
 * A page exposes its fragment, controller, visibility, depth and dismissibility, and takes a
 * position, offset and layer; onBackPressed returns false unless overridden.
 */
package app.ocr.result

import androidx.fragment.app.Fragment

interface Page {

    fun getFragment(): Fragment

    fun getController(): Controller

    fun isVisible(): Boolean

    fun getDepth(): Int

    fun isDismissible(): Boolean

    fun onBackPressed(): Boolean {
        return false
    }

    fun setPosition(position: Int)

    fun setOffset(offset: Int)

    fun setLayer(layer: Int)
}
