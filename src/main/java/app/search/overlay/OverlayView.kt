package app.search.overlay

import android.view.View
import android.widget.TextView
import app.ocr.result.ExtraInfo
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil

// Implements OverlayCallback to manage overlay behavior
class OverlayView : OverlayCallback {
    // Returns a new TextView instance
    override fun getView(): View? = TextView(BaseAppUtil.getContext())

    // Binds additional information to the overlay
    override fun bindExtraInfo(extraInfo: ExtraInfo) {
    }

    // Indicates whether the overlay can be dismissed
    override fun isDismissible(): Boolean {
        // Always false, so this overlay never reports itself as dismissible.
        return false
    }
}
