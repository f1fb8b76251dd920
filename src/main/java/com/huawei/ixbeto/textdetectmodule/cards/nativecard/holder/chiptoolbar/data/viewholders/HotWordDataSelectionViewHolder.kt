/*
 * Builds a floating toolbar for a hot-word chip that holds a single buy action. A tap on that
 * action starts a lookup for the chip's text through a helper resolved from Koin, or shows a
 * disconnection tip when the device is offline. createToolbar inflates the shared toolbar layout,
 * adds the action view and binds its click handler. The click handler stores the running lookup in
 * helper so a later tap can cancel it, then reports the event and calls onDone.
 */
package com.huawei.ixbeto.textdetectmodule.cards.nativecard.holder.chiptoolbar.data.viewholders

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.Toast
import com.huawei.base.R
import com.huawei.base.ui.widget.segmentcardview.CustomChip
import com.huawei.hag.abilitykit.proguard.HotWordSelectionHelper
import com.huawei.hag.abilitykit.proguard.setOnClickAndInterceptQuickClick
import com.huawei.ixbeto.textdetectmodule.R as TextDetectR
import com.huawei.ixbeto.textdetectmodule.cards.nativecard.holder.chiptoolbar.reporter.ChipToolbarReporter
import com.huawei.scanner.basicmodule.util.basic.NetworkUtil
import com.huawei.scanner.basicmodule.util.toast.HwToast
import kotlinx.coroutines.Job
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf

class HotWordDataSelectionViewHolder(private val onDone: (() -> Unit)?) : BaseDataSelectionViewHolder(), KoinComponent {
    /**
     * Job of the latest hot-word lookup. It is null until the first online tap, and each online
     * tap replaces it.
     */
    private var helper: Job? = null

    public override fun createToolbar(context: Context, chip: CustomChip): View {
        val layoutInflater = LayoutInflater.from(context)
        val view = layoutInflater.inflate(R.layout.chip_floating_toolbar, null as ViewGroup?)
        val chipToolbarContainer = view.findViewById<LinearLayout>(R.id.chipFloatingToolbarContainer)
        val menuBuyTicket = createSelectionView(R.string.toolbar_selection_hotwords_buy, R.id.toolbarSelectionHotWordsBuy, context)

        chipToolbarContainer?.addView(menuBuyTicket)
        bindClickListener(view, chip, context)
        return view
    }

    private fun bindClickListener(view: View, chip: CustomChip, context: Context) {
        view.findViewById<View>(R.id.toolbarSelectionHotWordsBuy)
                ?.setOnClickAndInterceptQuickClick { onHotWordClicked(chip, context, it) }
    }

    private fun onHotWordClicked(chip: CustomChip, context: Context, view: View) {
        // Cancel any earlier lookup first so that two never run at once. An offline tap also
        // cancels it, which leaves the stopped Job stored in helper.
        helper?.cancel()
        if (NetworkUtil.isNetworkConnected()) {
            // The helper gets the click's context as a parameter, and the Job that
            // showHotWordResult returns is kept so the next tap can cancel it.
            helper = get<HotWordSelectionHelper> {
                parametersOf(context)
            }.showHotWordResult(chip.text.toString())
        } else {
            val toast = get<HwToast> { parametersOf(context) }
            toast.showTipDefault(context.getString(TextDetectR.string.internet_disconnection), Toast.LENGTH_SHORT)
        }
        // The event is reported and onDone is invoked whether or not the network was connected.
        reporter.reportEvent(352)
        onDone?.invoke()
    }
}
