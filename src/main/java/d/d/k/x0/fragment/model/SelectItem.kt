package d.d.k.x0.fragment.model

import android.graphics.Point
import android.graphics.Rect
import android.text.TextUtils
import app.selection.state.SelectionInfo
import com.huawei.common.bean.ocr.OcrTextResult
import com.huawei.hag.abilitykit.proguard.TextCardInput

class SelectItem(
    val plainSelectText: String,
    val nlpInputText: String,
    rect: Rect?,
    val resultItem: OcrTextResult? = null,
    bltRect: Array<Point>? = null,
    val isAvailableNlp: Boolean = true,
    var selectOfflineInfo: SelectionInfo? = null
) : PageItem(), TextCardInput {

    var isRectMode: Boolean = false

    override val text: String get() = plainSelectText

    override val isSelected: Boolean = false

    /** Text that the NLP may take: some text that is not blank, and not marked unavailable. */
    fun hasValidText(): Boolean = isAvailableNlp && plainSelectText.isNotBlank()

    /** A selection by an area drawn over the picture rather than by the text itself. */
    fun isFullScreen(): Boolean = isRectMode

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
