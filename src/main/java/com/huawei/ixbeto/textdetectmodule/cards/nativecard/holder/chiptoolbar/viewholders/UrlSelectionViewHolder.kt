/*
 * Offers a single open-address action in the chip floating toolbar for a url chip. On first access
 * the lazy layout clears the container and adds one view, and both createLayout and updateContent
 * share it. The click set in updateContent requests a keyguard unlock, opens the chip's displayed
 * text in the browser on continue, and then reports an event.
 */
package com.huawei.ixbeto.textdetectmodule.cards.nativecard.holder.chiptoolbar.viewholders

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.huawei.base.R
import com.huawei.base.ui.widget.segmentcardview.CustomChip
import com.huawei.hag.abilitykit.proguard.setOnClickAndInterceptQuickClick
import com.huawei.ixbeto.textdetectmodule.cards.nativecard.holder.chiptoolbar.reporter.ChipToolbarReporter
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil
import com.huawei.scanner.keyguardmodule.app.KeyguardContinueListener
import com.huawei.scanner.keyguardmodule.app.KeyguardUnlockListener
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * Open address viewholder in Chip ToolBar
 */
class UrlSelectionViewHolder(
    private val context: Context,
    private val rootLayout: ViewGroup,
    private val chip: CustomChip
) : BaseSelectionViewHolder(context, rootLayout, chip), KoinComponent {

    private val reporter: ChipToolbarReporter by inject()

    private val unlockListener : KeyguardUnlockListener by inject()

    override fun getLogTag() = "UrlSelectionViewHolder"

    override fun getType() = "url"

    /**
     * Null when the container id is absent; the safe calls then skip the view setup, and
     * updateContent binds no click.
     */
    private val toolbarLayout by lazy {
        val layout = rootLayout.findViewById<LinearLayout>(R.id.chipFloatingToolbarContainer)
        layout?.removeAllViews()
        val selectionView = createSelectionView(
            R.string.toolbar_selection_url_open,
            R.id.toolbarSelectionUrlOpen
        )
        layout?.addView(selectionView)
        layout
    }

    override fun updateContent() {
        toolbarLayout?.findViewById<View>(R.id.toolbarSelectionUrlOpen)?.setOnClickAndInterceptQuickClick {
            unlockListener.unlockScreenKeyguard(
                object : KeyguardContinueListener {
                    override fun onContinue() {
                        // The chip text is read when unlocking continues, not at click time.
                        BaseAppUtil.goToBrowser(context, chip.text.toString(), true)
                    }
                }
            )
            // Reported immediately after the unlock request, so it is counted even if unlocking
            // never continues.
            reporter.reportEvent(350)
        }
    }

    override fun createLayout() = toolbarLayout
}
