/*
 * Builds a one-button floating toolbar for a chip that holds a flight number and, on tap, launches
 * a fixed external component with the chip text as the search term. On the first read of
 * toolbarView, the container in rootLayout is cleared and given the single query view.
 * updateContent only wires the click listener, and the chip text is read at tap time, so text
 * changes are picked up without rebinding.
 */
package com.huawei.ixbeto.textdetectmodule.cards.nativecard.holder.chiptoolbar.viewholders

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.huawei.base.R
import com.huawei.base.ui.widget.segmentcardview.CustomChip
import com.huawei.hag.abilitykit.proguard.setOnClickAndInterceptQuickClick
import app.util.ActivityLauncher
import com.huawei.ixbeto.textdetectmodule.cards.nativecard.holder.chiptoolbar.reporter.ChipToolbarReporter
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * holder to handle Flight Number on chip selection
 */
class FlightSelectionViewHolder(
    private val context: Context,
    private val rootLayout: ViewGroup,
    private val chip: CustomChip
) : BaseSelectionViewHolder(context, rootLayout, chip), KoinComponent {
    private val reporter by inject<ChipToolbarReporter>()
    /**
     * This is lazy so the shared container is cleared and refilled only once per holder, on
     * whichever of createLayout or updateContent runs first.
     */
    private val toolbarView by lazy {
        val layout = rootLayout.findViewById<LinearLayout>(R.id.chipFloatingToolbarContainer)
        layout?.removeAllViews()
        val selectionView = createSelectionView(
            R.string.toolbar_selection_flight_num_query,
            R.id.toolbarSelectionFlightNumQuery
        )
        layout?.addView(selectionView)
        layout
    }

    override fun createLayout(): LinearLayout = toolbarView

    override fun updateContent() {
        toolbarView?.findViewById<View>(R.id.toolbarSelectionFlightNumQuery)
            ?.setOnClickAndInterceptQuickClick { view ->
                onFlightQueryClick(view)
            }
    }

    override fun getType() = "flight"

    override fun getLogTag() = "FlightSelectionViewHolder"

    /**
     * Unlike the express holder, this has no safe-mode or platform check. The launch result is
     * ignored, and the event is reported after each handled click whether or not the launch
     * succeeded.
     */
    private fun onFlightQueryClick(view: View) {
        val intent = Intent().apply {
            component = ComponentName("com.umetrip.hongmeng.msky.app",
                "com.css.umetrip.MainAbility")
            putExtra("ohos.extra.param.key.INSTALL_ON_DEMAND", true)
            putExtra("travelsky_search", chip.text.toString())
        }
        ActivityLauncher.startActivitySafely(context, intent)
        reporter.reportEvent(356)
    }
}
