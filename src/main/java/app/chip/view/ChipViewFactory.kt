package app.chip.view

import android.content.Context
import android.view.View
import app.chip.factory.ChipData

class ChipViewFactory {
    /**
     * Always returns null and never calls onDismiss, so callers must cope without a view.
     */
    fun createChipView(chip: ChipData, context: Context, onDismiss: (() -> Unit)?): View? {
        return null
    }
}
