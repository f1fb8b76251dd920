package d.d.k.x0.fragment.model

import android.graphics.Point
import android.graphics.Rect
import android.text.TextUtils
import app.selection.state.SelectionInfo
import com.huawei.common.bean.ocr.OcrTextResult

class SelectItem(
    val plainSelectText: String,
    nlpInputText: String,
    rect: Rect?,
    resultItem: OcrTextResult? = null,
    bltRect: Array<Point>? = null,
    isAvailableNlp: Boolean = true,
    var selectOfflineInfo: SelectionInfo? = null
) : PageItem() {

    var isRectMode: Boolean = false

    override fun equals(other: Any?): Boolean {
        // Only plainSelectText is compared; rect, selectOfflineInfo and isRectMode are ignored, so
        // the same text anywhere matches.
        return if (other is SelectItem) {
            TextUtils.equals(plainSelectText, other.plainSelectText)
        } else {
            super.equals(other)
        }
    }
}
