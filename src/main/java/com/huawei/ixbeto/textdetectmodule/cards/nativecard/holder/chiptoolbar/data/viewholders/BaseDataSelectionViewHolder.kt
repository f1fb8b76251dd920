/*
 * Serves as the base for chip toolbars: subclasses build the whole floating toolbar in
 * createToolbar, and each option row comes from createSelectionView. That method sets the row
 * label and its accessibility description from the same string resource and gives the row the id
 * that callers later look up to attach clicks.
 */
package com.huawei.ixbeto.textdetectmodule.cards.nativecard.holder.chiptoolbar.data.viewholders

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.huawei.base.R
import com.huawei.base.ui.widget.segmentcardview.CustomChip
import com.huawei.ixbeto.textdetectmodule.cards.nativecard.holder.chiptoolbar.reporter.ChipToolbarReporter
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

abstract class BaseDataSelectionViewHolder : KoinComponent {
    val reporter by inject<ChipToolbarReporter>()

    abstract fun createToolbar(context: Context, chip: CustomChip): View

    fun createSelectionView(stringRes: Int, viewId: Int, context: Context): View {
        val selectionView = LayoutInflater.from(context)
                .inflate(R.layout.chip_floating_toolbar_selection, null, false) as LinearLayout
        val chipImageText = selectionView.findViewById<View>(R.id.floatingToolbarSelectionText) as TextView
        chipImageText.text = context.getText(stringRes)
        chipImageText.contentDescription = context.getText(stringRes)
        selectionView.id = viewId
        return selectionView
    }
}
