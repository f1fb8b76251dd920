/*
 * Base class for chip toolbar selection views, where subclasses supply the layout, its content and
 * a type string. checkAndShow is the entry point: it continues only when the chip's card type
 * equals getType. It then builds the layout, queues a one-shot position fix for the next layout
 * pass, fills in the content and reports event 347. createSelectionView inflates one labelled
 * option with a caller-chosen view id, for subclasses to use.
 */
package com.huawei.ixbeto.textdetectmodule.cards.nativecard.holder.chiptoolbar.viewholders

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.huawei.base.R
import com.huawei.base.ui.widget.segmentcardview.CustomChip
import app.log.Logger
import com.huawei.ixbeto.textdetectmodule.cards.nativecard.holder.chiptoolbar.reporter.ChipToolbarReporter
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

abstract class BaseSelectionViewHolder(
    private val context: Context,
    private val rootLayout: ViewGroup,
    private val chip: CustomChip
) : KoinComponent {

    private val reporterLazy = inject<ChipToolbarReporter>()
    private val reporter: ChipToolbarReporter get() = reporterLazy.value

    abstract fun getLogTag(): String

    abstract fun createLayout(): LinearLayout

    abstract fun updateContent()

    /**
     * reportSelection checks for this default and sends no event when a subclass keeps it.
     */
    open fun getType(): String = "invalid"

    fun checkAndShow() {
        // On a mismatch nothing is created, positioned or reported.
        if (chip.chipCardInfo.cardType != getType()) {
            Logger.error(getLogTag(), "wrong type")
            return
        }
        // The listener is registered before updateContent runs, so the widths it reads come from a
        // layout pass after the content is filled in.
        adjustToolbarPosition(createLayout())
        refresh()
    }

    private fun refresh() {
        updateContent()
        reportSelection()
    }

    fun createSelectionView(stringRes: Int, id: Int): View {
        // The view is inflated without a parent, so the caller must attach it. The root must be a
        // LinearLayout or the cast throws.
        val view = LayoutInflater.from(context).inflate(R.layout.chip_floating_toolbar_selection, null, false)
        return (view as LinearLayout).apply {
            val selectTextView = view.findViewById<TextView>(R.id.floatingToolbarSelectionText).apply {
                text = this@BaseSelectionViewHolder.context.getText(stringRes)
                contentDescription = this@BaseSelectionViewHolder.context.getText(stringRes)
            }
            this.id = id
            if (BaseAppUtil.isMagicMaxFontMode()) {
                BaseAppUtil.setMagicMaxFontText(selectTextView, 14)
            }
        }
    }

    private fun reportSelection() {
        if (getType() != "invalid") {
            reporter.reportTypedEvent347(getType())
        }
    }

    private fun adjustToolbarPosition(chipFloatingToolbar: LinearLayout?) {
        if (chipFloatingToolbar == null) {
            return
        }
        // Without an observer the toolbar keeps its position.
        val observer = chipFloatingToolbar.viewTreeObserver ?: return
        observer.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                val parent = chip.parent as? ViewGroup
                // Without a ViewGroup parent the width is 0, which fails the second check unless
                // the toolbar width is also 0.
                val deviceScreenWidth = parent?.width ?: 0
                // Example: parent width 1080, chip x 700, toolbar width 500 gives 1080 <= 1200 and
                // 1080 >= 500, so leftMargin becomes 580.
                if (deviceScreenWidth <= chip.x + chipFloatingToolbar.width &&
                    deviceScreenWidth >= chipFloatingToolbar.width
                ) {
                    // Shift the toolbar left so that it ends at the right edge of the chip's parent
                    val toolbarView = rootLayout.findViewById<View>(R.id.chipFloatingToolbar)
                    // The margin goes on the view that rootLayout finds by id, not on the layout
                    // measured above. It is set only when that view has FrameLayout params.
                    val params = toolbarView?.layoutParams as? FrameLayout.LayoutParams
                    params?.leftMargin = deviceScreenWidth - chipFloatingToolbar.width
                    toolbarView?.setLayoutParams(params)
                }
                // Removing the listener after its first callback means each checkAndShow adjusts
                // the position once.
                observer.removeOnGlobalLayoutListener(this)
            }
        })
    }
}
