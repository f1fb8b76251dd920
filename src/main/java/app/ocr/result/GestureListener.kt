/*
 * Takes a marker, a swipe callback with a Rect and flag, and optional cancel and long-press
 * callbacks.
 */
package app.ocr.result

import android.graphics.Rect

interface GestureListener {
    fun setMarker(callback: Marker)
    fun setSwipeCallback(callback: (Rect, Boolean) -> Unit)
    fun setOnCancel(callback: (() -> Unit)?)
    fun setOnLongPress(callback: (() -> Unit)?)
}
