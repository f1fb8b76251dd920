package app.search.overlay

import android.view.View
import app.ocr.result.Singleton2

// Interface: Defines
// overlay
// callback
// view
interface OverlayCallback {
    // Returns the view to display
    fun getView(): View?

    // Binds additional information to the view
    fun bindExtraInfo(extraInfo: Singleton2)

    // Indicates whether the view can be dismissed
    fun isDismissible(): Boolean
}
