/*
 * Builds a one-button floating toolbar for a chip that holds a tracking number and, on tap, opens
 * a logistics detail ability with that number and a matched vendor. On the first read of
 * toolbarView, the container in rootLayout is cleared and given a single query view. updateContent
 * works out platform support and the vendor once and captures both in the click listener, so it
 * must run again whenever the chip text changes. In safe mode a tap only shows a toast. Otherwise
 * it launches when supported and logs a warning when not, and it reports an event in both of those
 * cases.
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
import com.huawei.hag.abilitykit.proguard.ExpressVendorMatcher
import app.log.Logger
import com.huawei.hag.abilitykit.proguard.setOnClickAndInterceptQuickClick
import app.util.ActivityLauncher
import com.huawei.ixbeto.textdetectmodule.cards.nativecard.holder.chiptoolbar.reporter.ChipToolbarReporter
import com.huawei.scanner.basicmodule.util.basic.OsInfoUtil
import com.huawei.scanner.basicmodule.util.business.FaServiceCenter
import com.huawei.scanner.basicmodule.util.toast.RemoveDuplicateHwToast
import org.json.JSONObject
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject

/**
 * holder to handle Express Number on chip selection
 */
class ExpressSelectionViewHolder(
    private val context: Context,
    private val rootLayout: ViewGroup,
    private val chip: CustomChip
) : BaseSelectionViewHolder(context, rootLayout, chip), KoinComponent {
    /**
     * This is lazy so the shared container is cleared and refilled only once per holder, on the
     * first createLayout or updateContent call; later calls reuse the same layout.
     */
    private val toolbarView by lazy {
        val layout = rootLayout.findViewById<LinearLayout>(R.id.chipFloatingToolbarContainer)
        layout?.removeAllViews()
        val selectionView = createSelectionView(
            R.string.toolbar_selection_express_query,
            R.id.toolbarSelectionExpressQuery
        )
        layout?.addView(selectionView)
        layout
    }
    private val reporter by inject<ChipToolbarReporter>()
    private val textProcessor by inject<ExpressVendorMatcher>()

    override fun createLayout(): LinearLayout = toolbarView

    override fun updateContent() {
        // The platform check and the vendor match run here rather than at click time, so the
        // listener acts on the chip text as it was when this method last ran.
        val isHmOs = OsInfoUtil.isHmOs()
        val isFapValid =
            get<FaServiceCenter>().isSupportAbilityCenter() && isHmOs
        val keyword = chip.text.toString()
        val vendor = textProcessor.matchVendor(keyword)
        toolbarView?.findViewById<View>(R.id.toolbarSelectionExpressQuery)
            ?.setOnClickAndInterceptQuickClick { view ->
                onQueryClick(isFapValid, vendor, keyword, view)
            }
    }

    override fun getType() = "express"

    override fun getLogTag() = "ExpressSelectionViewHolder"

    private fun onQueryClick(isFapValid: Boolean,
                             vendor: String,
                             keyword: String,
                             view: View) {
        // The safe-mode check comes first, so in safe mode no launch is attempted and no event is
        // reported; the toast is injected only on this path.
        if (context.packageManager.isSafeMode) {
            val toast: RemoveDuplicateHwToast by inject()
            toast.showToast(context, com.huawei.ixbeto.cardprocessmodule.R.string.three_app_jump_failed)
            return
        }
        if (isFapValid) {
            openExpressDetail(vendor, keyword)
        } else {
            Logger.warn("ExpressSelectionViewHolder", "query failed, FA is not valid")
        }
        // This is reported after both a launch attempt and the unsupported-platform warning.
        reporter.reportEvent(351)
    }

    /**
     * Packs the tracking number and vendor into a JSON string under faParams, targets a fixed
     * ability component and asks for install on demand. It returns the result of
     * ActivityLauncher.startActivitySafely, which onQueryClick ignores.
     */
    fun openExpressDetail(vendor: String, keyword: String): Boolean {
        Logger.info("ExpressSelectionViewHolder", "getFaIntent")
        val param = JSONObject()
        param.put("trackingNo", keyword)
        param.put("vendor", vendor)
        val intent = Intent().apply {
            component = ComponentName(
                "com.huawei.hag.fa.logistics",
                "com.huawei.hag.fa.logistics.ExpressDetailAbility"
            )
            putExtra("ohos.extra.param.key.INSTALL_ON_DEMAND", true)
            putExtra("faParams", param.toString())
            putExtra("flag_is_fa", false)
        }
        return ActivityLauncher.startActivitySafely(context, intent)
    }
}
