/*
 * Declares a single hook for binding a chip to an optional parent view.
 */
package app.chip.factory

import android.view.ViewGroup
import com.huawei.base.ui.widget.segmentcardview.CustomChip

interface ChipBinder {
    fun bindChip(chip: CustomChip, parent: ViewGroup?)
}
