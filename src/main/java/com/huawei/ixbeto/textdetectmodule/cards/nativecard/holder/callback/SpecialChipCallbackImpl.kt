/*
 * Binds a special chip by asking an injected factory for a view holder and calling checkAndShow on
 * it. The factory is built with this holder's context as a Koin parameter. If it returns null,
 * nothing is shown.
 */
package com.huawei.ixbeto.textdetectmodule.cards.nativecard.holder.callback

import android.content.Context
import android.view.ViewGroup
import com.huawei.base.ui.widget.segmentcardview.CustomChip
import app.chip.factory.ChipBinder
import com.huawei.ixbeto.textdetectmodule.cards.nativecard.holder.chiptoolbar.ChipToolbarViewHolderFactory
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf

class SpecialChipCallbackImpl(private var context: Context): ChipBinder, KoinComponent {
    /**
     * The factory is resolved lazily, on the first bindChip call, and it gets the context held at
     * that moment.
     */
    private val chipToolbarFactory by inject<ChipToolbarViewHolderFactory>{ parametersOf(context) }


    override fun bindChip(chip: CustomChip, parent: ViewGroup?) {
        chipToolbarFactory.createViewHolder(chip, parent)?.checkAndShow()
    }

}
