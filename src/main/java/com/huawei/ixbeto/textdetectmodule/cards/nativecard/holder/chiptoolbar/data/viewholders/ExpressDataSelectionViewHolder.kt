/*
 * Builds a single express-query toolbar for a chip holding a tracking number and, on tap, launches
 * an external detail screen for that number. bindClickListener decides once, at bind time, whether
 * the launch path is usable and which vendor matches the chip text, and captures both in the click
 * handler. onExpressClick then opens the detail only when the path is usable and logs a warning
 * otherwise. In both cases it reports event 351 and runs the callback.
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
import com.huawei.hag.abilitykit.proguard.ExpressVendorMatcher
import com.huawei.scanner.basicmodule.util.business.FaServiceCenter
import app.util.ActivityLauncher
import app.log.Logger
import com.huawei.hag.abilitykit.proguard.setOnClickAndInterceptQuickClick
import com.huawei.ixbeto.textdetectmodule.cards.nativecard.holder.chiptoolbar.reporter.ChipToolbarReporter
import com.huawei.scanner.basicmodule.util.basic.OsInfoUtil
import org.json.JSONObject
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject

class ExpressDataSelectionViewHolder(private val callback: (() -> Unit)? = null)
    : BaseDataSelectionViewHolder(), KoinComponent {

    /**
     * Resolved from Koin on the first access of queryService, which happens in bindClickListener.
     */
    private val queryServiceLazy: Lazy<ExpressVendorMatcher> = inject()

    private val queryService get() = queryServiceLazy.value

    override fun createToolbar(context: Context, chip: CustomChip): View {
        val toolbar: View = LayoutInflater.from(context).inflate(R.layout.chip_floating_toolbar, null)
        val toolbarContainer = toolbar.findViewById<LinearLayout>(R.id.chipFloatingToolbarContainer)
        // Clears whatever the layout already holds, so the query entry is the container's only
        // child.
        toolbarContainer?.removeAllViews()
        val addressMapView: View = createSelectionView(R.string.toolbar_selection_express_query, R.id.toolbarSelectionExpressQuery, context)
        toolbarContainer?.addView(addressMapView)
        bindClickListener(toolbar, chip, context)
        return toolbar
    }

    /**
     * Packs the tracking number and vendor into a JSON string extra and starts the fixed component
     * with an install-on-demand flag. It returns whether the launcher reported success.
     */
    private fun openExpressDetail(vendorName: String, trackingNo: String, context: Context): Boolean {
        Logger.debug(TAG, "getFaIntent")
        val faParams = JSONObject().apply {
            put("trackingNo", trackingNo)
            put("vendor", vendorName)
        }
        val intent = Intent().apply {
            component = ComponentName(
                "com.huawei.hag.fa.logistics",
                "com.huawei.hag.fa.logistics.ExpressDetailAbility"
            )
            putExtra("ohos.extra.param.key.INSTALL_ON_DEMAND", true)
            putExtra("faParams", faParams.toString())
            putExtra("flag_is_fa", false)
        }
        return ActivityLauncher.startActivitySafely(context, intent)
    }

    private fun bindClickListener(toolbar: View, chip: CustomChip, context: Context) {
        val isHuaweiDevice = OsInfoUtil.isHmOs()
        // True only when both checks pass; the FaServiceCenter is fetched from Koin on each bind.
        val isFaUsable = get<FaServiceCenter>().isSupportAbilityCenter() && isHuaweiDevice
        val trackingNum = chip.text.toString()
        // Matched against the text at bind time, so later changes to the chip text are not seen by
        // the click.
        val vendorName = queryService.matchVendor(trackingNum)
        toolbar.findViewById<View>(R.id.toolbarSelectionExpressQuery)?.let { expressQueryView ->
            expressQueryView.setOnClickAndInterceptQuickClick {
                onExpressClick(isFaUsable, this, vendorName, trackingNum, context)
            }
        }
    }

    companion object {
        private const val TAG = "ExpressSelectionViewHolder"

        private fun onExpressClick(
            isFaUsable: Boolean,
            holder: ExpressDataSelectionViewHolder,
            vendorName: String,
            trackingNum: String,
            context: Context
        ) {
            if (isFaUsable) {
                holder.openExpressDetail(vendorName, trackingNum, context)
            } else {
                Logger.warn(TAG, "query failed, FA is not valid")
            }
            // Reached on both branches, so a tap is reported even when nothing was launched.
            holder.reporter.reportEvent(351)
            holder.callback?.invoke()
        }
    }
}
