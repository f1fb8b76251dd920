/*
 * Builds an indent chip from indent_chip holding one space; INVISIBLE keeps its layout space while
 * hiding it, and isNeedShowOnPanel is cleared.
 */
package app.chip.factory

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import com.huawei.base.R
import com.huawei.base.ui.widget.segmentcardview.CustomChip

class IndentChipFactory : ChipFactory {
    override fun createChip(rootView: ViewGroup, context: Context): CustomChip {
        val chip: CustomChip = LayoutInflater.from(context).inflate(
            R.layout.indent_chip,
            rootView,
            false
        ) as CustomChip
        chip.visibility = android.view.View.INVISIBLE
        chip.setText(" ")
        chip.isNeedShowOnPanel = false
        return chip
    }

}
