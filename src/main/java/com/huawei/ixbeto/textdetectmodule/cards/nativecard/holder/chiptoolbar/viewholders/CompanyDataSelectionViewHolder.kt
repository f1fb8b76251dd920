/*
 * Supplies a floating toolbar with a single enterprise query entry for a company chip.
 * createToolbar inflates a fresh toolbar with no parent, clears its container, adds the entry and
 * binds its click. The click opens an external company search with the chip text, reports a usage
 * event and then runs the optional confirm callback.
 */
package com.huawei.ixbeto.textdetectmodule.cards.nativecard.holder.chiptoolbar.viewholders

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.huawei.base.R
import com.huawei.base.ui.widget.segmentcardview.CustomChip
import com.huawei.hag.abilitykit.proguard.setOnClickAndInterceptQuickClick
import app.util.ActivityLauncher
import com.huawei.ixbeto.textdetectmodule.cards.nativecard.holder.chiptoolbar.data.viewholders.BaseDataSelectionViewHolder
import com.huawei.ixbeto.textdetectmodule.cards.nativecard.holder.chiptoolbar.reporter.ChipToolbarReporter
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * CompanyDataSelectionViewHolder.kt
 * 企业工具栏ViewHolder
 */
class CompanyDataSelectionViewHolder(private val onConfirmCallback: (() -> Unit)?) : BaseDataSelectionViewHolder(), KoinComponent {
    /**
     * Lazily injected through Koin on the first report.
     */
    private val chipToolbarReporter by inject<ChipToolbarReporter>()

    /**
     * Each call inflates a new view, so every invocation gives the caller a separate toolbar. The
     * caller attaches the returned root, not the container.
     */
    override fun createToolbar(context: Context, chip: CustomChip): View {
        val toolbarView = LayoutInflater.from(context).inflate(R.layout.chip_floating_toolbar, null)
        val container = toolbarView.findViewById<LinearLayout>(R.id.chipFloatingToolbarContainer)
        // Clears whatever the inflated layout declares inside the container, so the enterprise
        // query is its only entry.
        container?.removeAllViews()
        val companyView = createSelectionView(R.string.toolbar_selection_enterprise_query, R.id.toolbarSelectionEnterpriseQuery, context)
        container?.addView(companyView)
        bindClickListener(toolbarView, chip, context)
        return toolbarView
    }

    private fun bindClickListener(toolbarView: View, chip: CustomChip, context: Context) {
        // Found by the id passed to createSelectionView; if that view is missing, the toolbar has
        // no handler.
        toolbarView.findViewById<View>(R.id.toolbarSelectionEnterpriseQuery)?.let { view ->
            view.setOnClickAndInterceptQuickClick { onEnterpriseQueryClick(chip, context) }
        }
    }

    /**
     * Runs launch, report and callback in that order, all synchronously on click. With a null
     * onConfirmCallback, only launch and report happen. Unlike the combined holder, no keyguard
     * unlock comes before the launch.
     */
    private fun onEnterpriseQueryClick(chip: CustomChip, context: Context) {
        Intent().apply {
            component = ComponentName("com.tianyancha.hmservice", "com.tianyancha.hmservice.MainAbility")
            // Requests on-demand install of the target, and passes the chip text as the search
            // term.
            putExtra("ohos.extra.param.key.INSTALL_ON_DEMAND", true)
            putExtra("tianyancha_search", chip.text.toString())
            ActivityLauncher.startActivitySafely(context, this)
        }
        // 上报使用
        chipToolbarReporter.reportEvent(354)
        // 执行按钮点击回调
        onConfirmCallback?.invoke()
    }
}
