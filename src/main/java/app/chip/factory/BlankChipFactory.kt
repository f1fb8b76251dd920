/*
 * Builds an invisible spacer chip from blank_line_chip whose text is two line separators, and
 * marks it not to show on the panel.
 */
package app.chip.factory

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import com.huawei.base.R
import com.huawei.base.ui.widget.segmentcardview.CustomChip

class BlankChipFactory : ChipFactory {
    override fun createChip(rootView: ViewGroup, context: Context): CustomChip {
        // With false, nothing is attached here; rootView only supplies layout params, and the
        // caller adds the chip.
        val chip: CustomChip = LayoutInflater.from(context).inflate(
            R.layout.blank_line_chip,
            rootView,
            false
        ) as CustomChip
        chip.visibility = android.view.View.INVISIBLE
        chip.setText(System.lineSeparator() + System.lineSeparator())
        chip.isNeedShowOnPanel = false
        return chip
    }

}
