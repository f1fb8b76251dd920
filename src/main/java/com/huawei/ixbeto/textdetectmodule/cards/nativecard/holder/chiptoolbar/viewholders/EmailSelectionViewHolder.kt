/*
 * Builds a one-action floating toolbar for an email chip and passes the chip's text to
 * EmailUtil.sendEmail when that action is tapped. The lazy toolbarLayout clears the shared
 * container and adds one selection view on first access. updateContent finds that view by id and
 * binds the click. A false result from the send callback shows a short toast, and event 349 is
 * reported on every click.
 */
package com.huawei.ixbeto.textdetectmodule.cards.nativecard.holder.chiptoolbar.viewholders

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.Toast
import com.huawei.base.R
import com.huawei.base.ui.widget.segmentcardview.CustomChip
import com.huawei.hag.abilitykit.proguard.EmailUtil
import com.huawei.hag.abilitykit.proguard.setOnClickAndInterceptQuickClick
import com.huawei.ixbeto.textdetectmodule.cards.nativecard.holder.chiptoolbar.reporter.ChipToolbarReporter
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * Selection view holder for EMAIL entity type
 * Shows a single email action in the chip toolbar
 */
class EmailSelectionViewHolder(
    private val context: Context,
    private val rootLayout: ViewGroup,
    private val chip: CustomChip
) : BaseSelectionViewHolder(context, rootLayout, chip), KoinComponent {

    /**
     * Koin resolves this lazily, on the first reportEvent call.
     */
    private val reporter: ChipToolbarReporter by inject()

    override fun createLayout(): LinearLayout {
        return toolbarLayout
    }

    override fun updateContent() {
        // The id must match the one passed to createSelectionView below, or no click handler gets
        // bound.
        toolbarLayout?.findViewById<View>(R.id.toolbarSelectionEmailSms)?.let {
            it.setOnClickAndInterceptQuickClick { view -> onEmailClick(view) }
        }
    }

    override fun getType(): String {
        return "email"
    }

    override fun getLogTag(): String {
        return "EmailSelectionViewHolder"
    }

    private val toolbarLayout by lazy {
        val layout =
            rootLayout.findViewById<LinearLayout>(R.id.chipFloatingToolbarContainer)
        // This clears views from any holder that used the same container before, leaving one
        // action.
        layout?.removeAllViews()
        val selectionView = createSelectionView(R.string.toolbar_selection_email_sms,
            R.id.toolbarSelectionEmailSms)
        layout?.addView(selectionView)
        layout
    }

    private fun onEmailClick(view: View) {
        EmailUtil.sendEmail(chip.text.toString()) {
            // Only a false result shows the missing-app toast; a true result shows nothing.
            if (!it) {
                Toast.makeText(
                    context,
                    com.huawei.ixbeto.cardprocessmodule.R.string.ixbeto_missing_app_toast,
                    Toast.LENGTH_SHORT
                ).show()
            }
        }
        // This runs right after sendEmail is called and does not wait for its callback, so it is
        // reported even when the toast follows.
        reporter.reportEvent(349)
    }
}
