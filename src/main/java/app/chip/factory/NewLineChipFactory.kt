/*
 * Builds a line-break chip from new_line_chip whose text is one line separator; INVISIBLE keeps
 * its layout space while hiding it, and it is marked not to show on the panel.
 */
package app.chip.factory

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import com.huawei.base.R
import com.huawei.base.ui.widget.segmentcardview.CustomChip

class NewLineChipFactory : ChipFactory {
    override fun createChip(rootView: ViewGroup, context: Context): CustomChip {
        val chip: CustomChip = LayoutInflater.from(context).inflate(
            R.layout.new_line_chip,
            rootView,
            false
        ) as CustomChip
        chip.visibility = android.view.View.INVISIBLE
        chip.setText(System.lineSeparator())
        chip.isNeedShowOnPanel = false
        return chip
    }

}
