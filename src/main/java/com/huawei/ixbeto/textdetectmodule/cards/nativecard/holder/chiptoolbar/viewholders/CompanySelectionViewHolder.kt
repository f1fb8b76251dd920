/*
 * Builds a one-action floating toolbar for a company chip and, when that action is tapped, sends
 * the chip's text to a fixed external component as a search term. The lazy toolbarLayout clears
 * the shared container and adds one selection view the first time createLayout or updateContent
 * reads it. updateContent then finds that view by its id and binds the click handler. On click,
 * safe mode shows a failure toast in place of a launch. Otherwise an explicit intent is built and
 * started, and an event is reported.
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
import com.huawei.scanner.basicmodule.util.toast.RemoveDuplicateHwToast
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * Selection view holder for COMPANY entity type
 * Shows an enterprise query action that opens tianyancha
 */
class CompanySelectionViewHolder(
    private val context: Context,
    private val rootLayout: ViewGroup,
    private val chip: CustomChip
) : BaseSelectionViewHolder(context, rootLayout, chip), KoinComponent {

    /**
     * Koin's inject() is lazy, so the reporter is resolved on the first reportEvent call, not when
     * the holder is built.
     */
    private val reporter: ChipToolbarReporter by inject()

    override fun createLayout(): LinearLayout {
        return toolbarLayout
    }

    override fun updateContent() {
        // This relies on toolbarLayout having added a view with this id. If the container is not
        // found, the chain yields null and no listener is bound.
        toolbarLayout?.findViewById<View>(R.id.toolbarSelectionEnterpriseQuery)?.let {
            it.setOnClickAndInterceptQuickClick { view -> onEnterpriseQueryClick(view) }
        }
    }

    override fun getType(): String {
        return "company"
    }

    override fun getLogTag(): String {
        return "CompanySelectionViewHolder"
    }

    /**
     * Built once per holder: later reads return the same layout and do not clear or add views
     * again.
     */
    private val toolbarLayout by lazy {
        val layout =
            rootLayout.findViewById<LinearLayout>(R.id.chipFloatingToolbarContainer)
        // This removes views left in the shared container by another holder, so only this action
        // shows.
        layout?.removeAllViews()
        val selectionView = createSelectionView(R.string.toolbar_selection_enterprise_query,
            R.id.toolbarSelectionEnterpriseQuery)
        layout?.addView(selectionView)
        layout
    }

    private fun onEnterpriseQueryClick(view: View) {
        // The safe-mode branch shows the toast only; it neither launches nor reports event 354.
        if (context.packageManager.isSafeMode) {
            val toast: RemoveDuplicateHwToast by inject()
            toast.showToast(context, com.huawei.ixbeto.cardprocessmodule.R.string.three_app_jump_failed)
        } else {
            val intent = Intent().apply {
                component =
                    ComponentName("com.tianyancha.hmservice", "com.tianyancha.hmservice.MainAbility")
                putExtra("ohos.extra.param.key.INSTALL_ON_DEMAND", true)
                // The chip text is read when the click happens, so it matches what the chip shows
                // at that moment.
                putExtra("tianyancha_search", chip.text.toString())
            }
            ActivityLauncher.startActivitySafely(context, intent)
            // This is reported right after the launch call, and only on the non-safe-mode path.
            reporter.reportEvent(354)
        }
    }
}
