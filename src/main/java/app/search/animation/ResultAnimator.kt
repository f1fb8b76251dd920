package app.search.animation

import app.ocr.selection.OcrSelection
import app.sheet.view.SheetActionHandler

// Interface: Animates
// result
// display
interface ResultAnimator {
    // Shows the result with animation
    fun show()

    // Updates the detections in the OcrSelection
    fun setDetections(selection: OcrSelection)

    /**
     * Receives a SheetActionHandler object, not a plain state value.
     */
    fun setState(handler: SheetActionHandler)

    // Dismisses the result
    fun dismiss()

    // Returns true if the result is expanded
    val isExpanded: Boolean

    // Sets the animation callback
    fun setCallback(callback: AnimationCallback)

    // Returns the last result
    val lastResult: Boolean?
}
