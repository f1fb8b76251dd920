/*
 * Converts between indices and positions both ways; its companion object is empty.
 */
package app.ocr.result

interface Positionable {
    fun toPosition(index: Int): Int

    fun toIndex(position: Int): Int

    companion object
}
