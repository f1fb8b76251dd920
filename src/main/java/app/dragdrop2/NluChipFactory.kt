package app.dragdrop2

import android.content.Context
import app.segment.card.model.ActionCard
import com.huawei.common.bean.ocr.OcrTextResult

class NluChipFactory {

    fun createChips(
        lines: List<OcrTextResult.LineInfo>,
        imagePath: String?,
        context: Context
    ): Map<OcrTextResult.NluInfo, ActionCard> {
        // Each call returns a new empty map, which callers may mutate.
        return mutableMapOf()
    }
}
