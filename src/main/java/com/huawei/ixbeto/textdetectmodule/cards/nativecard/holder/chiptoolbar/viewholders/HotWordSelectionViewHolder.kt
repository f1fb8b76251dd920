/*
 * Builds a one-button floating toolbar for a chip and, when the button is tapped, starts a
 * hot-word lookup for the chip's text. The lazy view fills the shared toolbar container from
 * rootLayout, createLayout hands it to the base class, and updateContent attaches the click
 * handler. The click cancels any earlier lookup Job before it starts a new one. Without a network
 * connection it shows a toast instead of starting a lookup.
 */
package com.huawei.ixbeto.textdetectmodule.cards.nativecard.holder.chiptoolbar.viewholders

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.Toast
import com.huawei.base.R
import com.huawei.base.ui.widget.segmentcardview.CustomChip
import com.huawei.hag.abilitykit.proguard.setOnClickAndInterceptQuickClick
import com.huawei.hag.abilitykit.proguard.HotWordSelectionHelper
import com.huawei.ixbeto.textdetectmodule.R as textDetectR
import com.huawei.ixbeto.textdetectmodule.cards.nativecard.holder.chiptoolbar.reporter.ChipToolbarReporter
import com.huawei.scanner.basicmodule.util.basic.NetworkUtil
import com.huawei.scanner.basicmodule.util.toast.HwToast
import kotlinx.coroutines.Job
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf

class HotWordSelectionViewHolder(private val context: Context, private val rootLayout: ViewGroup,
                                 private val chip: CustomChip) : BaseSelectionViewHolder(context, rootLayout, chip), KoinComponent {
    private val reporter by inject<ChipToolbarReporter>()
    private val hotWordSelectionHelper by inject<HotWordSelectionHelper> { parametersOf(context) }
    private val hwToast by inject<HwToast> { parametersOf(context) }
    private var pendingRequest: Job? = null

    /**
     * Built once, on the first access from either createLayout or updateContent. It reuses the
     * container already in rootLayout and first removes all of its children, so nothing added
     * there earlier stays next to the buy button.
     */
    private val view by lazy {
        val layout = rootLayout.findViewById<LinearLayout>(R.id.chipFloatingToolbarContainer)
        layout?.removeAllViews()

        val buyView = createSelectionView(R.string.toolbar_selection_hotwords_buy, R.id.toolbarSelectionHotWordsBuy)
        layout?.addView(buyView)
        layout
    }

    override fun getLogTag(): String =
        "HotWordSelectionViewHolder"

    override fun getType(): String =
        "hotwords"

    override fun createLayout(): LinearLayout {
        return view
    }

    override fun updateContent() {
        // If the buy view cannot be found, the safe call skips it and no listener is attached.
        view?.findViewById<View?>(R.id.toolbarSelectionHotWordsBuy)?.also {
            it.setOnClickAndInterceptQuickClick { view -> onBuyClick(view) }
        }
    }

    @Suppress("UNUSED_PARAMETER")
    private fun onBuyClick(view: View) {
        // Drop the previous lookup before starting a new one
        pendingRequest?.cancel()

        // When offline, no new Job is stored, so pendingRequest keeps holding the Job that was
        // just cancelled.
        if (NetworkUtil.isNetworkConnected()) {
            val keyWord = chip.text.toString()
            pendingRequest = hotWordSelectionHelper.showHotWordResult(keyWord)
        } else {
            hwToast.showTipDefault(context.getString(textDetectR.string.internet_disconnection), Toast.LENGTH_SHORT)
        }
        // This event is reported on every tap, whether or not a lookup was started.
        reporter.reportEvent(352)
    }
}
