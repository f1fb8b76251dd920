/*
 * Builds a one-entry floating toolbar for an email chip. When the entry is tapped, it hands the
 * chip's current text to EmailUtil.sendEmail and shows a short missing-app toast if the send
 * result is false. createToolbar inflates the shared layout, adds the entry and binds the click.
 * The static click handler then reports event 349 and fires the optional callback, in that order,
 * whether or not the send succeeded.
 */
package com.huawei.ixbeto.textdetectmodule.cards.nativecard.holder.chiptoolbar.data.viewholders

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.Toast
import com.huawei.base.R
import com.huawei.hag.abilitykit.proguard.EmailUtil
import com.huawei.base.ui.widget.segmentcardview.CustomChip
import com.huawei.hag.abilitykit.proguard.setOnClickAndInterceptQuickClick
import com.huawei.ixbeto.cardprocessmodule.R as CardProcessModuleR
import com.huawei.ixbeto.textdetectmodule.cards.nativecard.holder.chiptoolbar.reporter.ChipToolbarReporter
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class EmailDataSelectionViewHolder(private val callback: (() -> Unit)? = null)
    : BaseDataSelectionViewHolder(), KoinComponent {

    override fun createToolbar(context: Context, chip: CustomChip): View {
        // Inflated with no parent, so the toolbar stays detached until the caller attaches it.
        val toolbar: View = LayoutInflater.from(context).inflate(R.layout.chip_floating_toolbar, null)
        val toolbarContainer = toolbar.findViewById<LinearLayout>(R.id.chipFloatingToolbarContainer)
        val emailSmsView: View = createSelectionView(R.string.toolbar_selection_email_sms, R.id.toolbarSelectionEmailSms, context)
        toolbarContainer?.addView(emailSmsView)
        bindClickListener(toolbar, chip, context)
        return toolbar
    }

    private fun bindClickListener(toolbar: View, chip: CustomChip, context: Context) {
        // The lookup uses the same id that was passed to createSelectionView. The click is bound
        // only if the created view carries this id; otherwise no listener is set.
        toolbar.findViewById<View>(R.id.toolbarSelectionEmailSms)?.let { emailSmsView ->
            emailSmsView.setOnClickAndInterceptQuickClick {
                onEmailClick(chip, this, context)
            }
        }
    }

    companion object {

        private fun onEmailClick(chip: CustomChip, holder: EmailDataSelectionViewHolder, context: Context) {
            EmailUtil.sendEmail(chip.text.toString())
            { result ->
                if (!result) {
                    Toast.makeText(
                        context,
                        CardProcessModuleR.string.ixbeto_missing_app_toast,
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
            holder.reporter.reportEvent(349)
            holder.callback?.invoke()
        }
    }
}
