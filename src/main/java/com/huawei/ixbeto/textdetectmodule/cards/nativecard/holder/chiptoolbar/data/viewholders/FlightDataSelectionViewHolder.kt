/*
 * Builds a one-entry flight-number toolbar for a chip. On tap, it starts a fixed external activity
 * with the chip text as a search extra, then reports event 356 and runs the optional callback.
 * createToolbar inflates the layout, adds the entry and binds the click. onFlightClick does the
 * launch from the companion, with the holder passed in so it can reach the holder's reporter and
 * callback.
 */
package com.huawei.ixbeto.textdetectmodule.cards.nativecard.holder.chiptoolbar.data.viewholders

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.huawei.base.R
import com.huawei.base.ui.widget.segmentcardview.CustomChip
import app.util.ActivityLauncher
import com.huawei.ixbeto.textdetectmodule.cards.nativecard.holder.chiptoolbar.reporter.ChipToolbarReporter
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class FlightDataSelectionViewHolder(private val callback: (() -> Unit)? = null)
    : BaseDataSelectionViewHolder(), KoinComponent {

    private val viewLazy: Lazy<Unit> = lazy { }

    override fun createToolbar(context: Context, chip: CustomChip): View {
        val toolbar: View = LayoutInflater.from(context).inflate(R.layout.chip_floating_toolbar, null)
        val toolbarContainer = toolbar.findViewById<LinearLayout>(R.id.chipFloatingToolbarContainer)
        val flightNumOuery: View = createSelectionView(R.string.toolbar_selection_flight_num_query, R.id.toolbarSelectionFlightNumQuery, context)
        toolbarContainer?.addView(flightNumOuery)
        bindClickListener(toolbar, chip, context)
        return toolbar
    }

    private fun bindClickListener(toolbar: View, chip: CustomChip, context: Context) {
        toolbar.findViewById<View>(R.id.toolbarSelectionFlightNumQuery)?.setOnClickListener {
            onFlightClick(chip, context, this)
        }
    }

    companion object {

        private fun onFlightClick(chip: CustomChip, context: Context, holder: FlightDataSelectionViewHolder) {
            val msraIntent = Intent().apply {
                component = ComponentName(
                    "com.umetrip.hongmeng.msky" + ".app",
                    "com.css.umetrip.MainAbility"
                )
                // The same install-on-demand extra that the express holder sets.
                putExtra("ohos.extra.param.key.INSTALL_ON_DEMAND", true)
                // The chip text is read when the entry is tapped, not when the toolbar is bound.
                putExtra("travelsky_search", chip.text.toString())
            }
            // Reporting and the callback run regardless of what startActivitySafely returns.
            ActivityLauncher.startActivitySafely(context, msraIntent)
            holder.reporter.reportEvent(356)
            holder.callback?.invoke()
        }
    }
}
