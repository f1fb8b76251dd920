/*
 * Declares the contract for creating a CustomChip from a root ViewGroup and Context.
 */
package app.chip.factory

import android.content.Context
import android.view.ViewGroup
import com.huawei.base.ui.widget.segmentcardview.CustomChip

interface ChipFactory {
    fun createChip(rootView: ViewGroup, context: Context): CustomChip
}
