/*
 * Declares the base mask operations: setting its colour, resetting positions and clearing it.
 */
package app.mask

interface MaskController {
    fun setMaskColor(color: Int)

    fun resetPositions()

    fun clearMask()
}
