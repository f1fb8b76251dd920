package app.settings

import app.ixbeto.sheet.SheetCallback

class IntValueSettings : SheetCallback {
    /**
     * Reads 0 until setHeight is called.
     */
    private var value = 0

    override fun setHeight(height: Int) {
        this.value = height
    }

    override fun getHeight(): Int {
        return value
    }

    /**
     * The other sheet settings are accepted and ignored.
     */
    override fun setDraggable(draggable: Boolean) {}

    override fun setPeekHeight(peekHeight: Int) {}

    override fun setHideable(hideable: Boolean) {}
}
