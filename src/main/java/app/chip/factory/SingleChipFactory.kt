/*
 * Builds a visible chip from single_chip_layout that shows the content given at construction,
 * using the chip text style and wrap-content sizing.
 */
package app.chip.factory

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import com.huawei.base.R
import com.huawei.base.ui.widget.segmentcardview.CustomChip

class SingleChipFactory(private val content: String) : ChipFactory {
    override fun createChip(rootView: ViewGroup, context: Context): CustomChip {
        val chip = LayoutInflater.from(context).inflate(
            R.layout.single_chip_layout,
            rootView,
            false
        ) as CustomChip
        chip.text = content
        chip.setTextAppearanceResource(R.style.CustomChipTextStyle)
        // layoutParams is non-null here because inflate was given rootView, which generates params
        // even when the view is not attached.
        chip.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
        chip.layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
        return chip
    }
}
