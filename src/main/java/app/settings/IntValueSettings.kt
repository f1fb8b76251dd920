/*
 * Sheet callback that only stores a height: the value given to setMaxHeight is what getHeight
 * returns.
 */
package app.settings

import app.ixbeto.sheet.SheetCallback

class IntValueSettings : SheetCallback {
    /**
     * Reads 0 until setMaxHeight is called.
     */
    private var value = 0

    override fun setMaxHeight(height: Int) {
        this.value = height
    }

    override fun getHeight(): Int {
        return value
    }

    /**
     * The remaining callbacks have no effect.
     */
    override fun setDraggable(enabled: Boolean) {}

    override fun updateHeight(height: Int) {}

    override fun setExpandable(expandable: Boolean) {}
}
