package app.search.overlay

import android.view.View
import app.ocr.result.ExtraInfo

// Interface: Defines
// overlay
// callback
// view
interface OverlayCallback {
    // Returns the view to display
    fun getView(): View?

    // Binds additional information to the view
    fun bindExtraInfo(extraInfo: ExtraInfo)

    // Indicates whether the view can be dismissed
    fun isDismissible(): Boolean
}
