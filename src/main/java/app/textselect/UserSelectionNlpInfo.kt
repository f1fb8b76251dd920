/*
 * Wraps one optional NLU entry as selection state. It counts as valid only when the entry exists
 * and has exactly four points.
 */
package app.textselect

import app.selection.state.SelectionInfo
import com.huawei.common.bean.ocr.OcrTextResult

/**
 * 用户选择的文本信息
 *
 */
data class UserSelectionNlpInfo(val selectNluInfo: OcrTextResult.NluInfo?) : SelectionInfo {
    companion object {
        fun createEmpty(): UserSelectionNlpInfo = UserSelectionNlpInfo(null)
    }

    override fun getTag(): String = "UserSelectionNlpInfo"

    override fun isValid(): Boolean {
        val points = selectNluInfo?.points
        return points != null && points.size == 4
    }
}
