/*
 * Builds a floating chip toolbar with two actions, taxi and map navigation, both using the chip's
 * text as the destination. createToolbar inflates the layout, adds both selection views and then
 * binds their click handlers by view id. Each handler first asks the keyguard to unlock and does
 * its jump only in onContinue. A taxi click may instead show a download dialog. After any click
 * the optional callback runs at once, without waiting for the unlock.
 */
package com.huawei.ixbeto.textdetectmodule.cards.nativecard.holder.chiptoolbar.data.viewholders

import android.app.Activity
import android.content.Context
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.huawei.base.R
import com.huawei.common.jumpstrategy.JumpStrategyBean
import com.huawei.base.ui.widget.segmentcardview.CustomChip
import app.log.Logger
import com.huawei.hag.abilitykit.proguard.setOnClickAndInterceptQuickClick
import com.huawei.ixbeto.textdetectmodule.cards.nativecard.bean.LocationData
import com.huawei.ixbeto.textdetectmodule.cards.nativecard.holder.chiptoolbar.reporter.ChipToolbarReporter
import com.huawei.ixbeto.textdetectmodule.cards.nativecard.view.operation.NativeJumpActivityStrategy
import com.huawei.scanner.basicmodule.util.business.CustomConfigurationUtil
import com.huawei.scanner.basicmodule.util.business.QuickAppVersionUtil
import com.huawei.scanner.basicmodule.util.toast.RiskControlToastModel
import com.huawei.scanner.hwclassify.sdkwrapper.FastSdkEngineDownloadDialog
import com.huawei.scanner.keyguardmodule.app.KeyguardContinueListener
import com.huawei.scanner.keyguardmodule.app.KeyguardUnlockListener
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.java.KoinJavaComponent
import org.json.JSONObject

/**
 * 只有打车和地图导航的chiptoolbar viewholder
 *
 * @param callback update callback
 */
internal class TakeTaxiAndMapNavigationDataSelectionViewHolder(
    private val callback: (() -> Unit)?
) : BaseDataSelectionViewHolder(), KoinComponent {


    /**
     * Resolved lazily from Koin on first use, which is inside a keyguard continuation.
     */
    private val jumpStrategy by inject<NativeJumpActivityStrategy>()

    override fun createToolbar(context: Context, chip: CustomChip): View {
        val view = LayoutInflater.from(context).inflate(R.layout.chip_floating_toolbar, null)
        val toolbarContainer = view.findViewById<LinearLayout>(R.id.chipFloatingToolbarContainer)

        // The ids given here are the same ones bindClickListeners looks up, so binding must run
        // after both views are added.
        val takeTaxiView =
            createSelectionView(R.string.take_taxi, R.id.toolbarSelectionTakeTaxi, context)
        val mapNavigationView =
            createSelectionView(R.string.toolbar_selection_navigate, R.id.toolbarSelectionMapNavigation, context)

        toolbarContainer?.addView(takeTaxiView)
        toolbarContainer?.addView(mapNavigationView)

        bindClickListeners(view, chip, context)
        return view
    }

    private fun bindClickListeners(view: View, chip: CustomChip, context: Context) {
        // The safe call skips binding if the layout lacks this id, so the button would do nothing.
        view.findViewById<View>(R.id.toolbarSelectionTakeTaxi)?.run {
            this.setOnClickAndInterceptQuickClick {
                onTaxiClick(context, chip, it)
            }
        }

        view.findViewById<View>(R.id.toolbarSelectionMapNavigation)?.run {
            this.setOnClickAndInterceptQuickClick {
                onNavigationClick(chip, context, it)
            }
        }
    }

    private fun onTaxiClick(context: Context, chip: CustomChip, view: View) {
        // When this check is true, no jump and no keyguard unlock happen, but the event is still
        // reported and the callback still runs.
        if (shouldUseTaxiApp(context)) {
            showFastEngineDownloadDialog(context)
        } else {
            get<KeyguardUnlockListener>().unlockScreenKeyguard(object : KeyguardContinueListener {
                override fun onContinue() {
                    val taxiJumpStrategy = JumpStrategyBean()
                    // The chip text is JSON-quoted and then URI-encoded. For example, Park A
                    // becomes "Park A" with quotes, then %22Park%20A%22, which is placed as the
                    // keyword value.
                    taxiJumpStrategy.quickAppUrl =
                        "hap://app/com.hw.map.petaltravels/Hello?params={\"keyword\":${Uri.encode(JSONObject.quote(chip.text.toString()))}" +
                                ",\"type\":1,\"encodingType\":1}&name=search&start_utm_source=IxbeTo&start_utm_campaign=travel"
                    jumpStrategy.jumpToQuickApp(context, taxiJumpStrategy)
                    showRiskControlToast(context)
                }
            })
        }
        // Reported at click time on both branches, unlike navigation, which reports only after the
        // unlock continues.
        reportEvent("taxi")
        callback?.invoke()
    }

    private fun onNavigationClick(chip: CustomChip, context: Context, view: View) {
        get<KeyguardUnlockListener>().unlockScreenKeyguard(object : KeyguardContinueListener {
            override fun onContinue() {
                // Only the address name is filled; the other fields are empty strings.
                val locationData = LocationData(chip.text.toString(), "", "", "", "", "")
                locationData.isLocationLegal = locationData.isMapLocationDataLegal()
                val location =
                    "hiaction://com.huawei.hiaction/gotomap?destination_name=${locationData.buildAddress()}" +
                            "&destination_city=&maptype=1&route_type=1&action_type=1"
                jumpStrategy.jumpWithAction(context, location)
                reportEvent("navigate")
            }
        })
        callback?.invoke()
    }

    /**
     * Uses the same encoded name twice. For example, Park A gives
     * Park%20A&destination_address=Park%20A, which fills both the destination_name and
     * destination_address parameters.
     */
    private fun LocationData.buildAddress(): String {
        val encodedName = Uri.encode(addressName)
        return "${encodedName}&destination_address=$encodedName"
    }

    private fun shouldUseTaxiApp(context: Context): Boolean {
        // Both conditions must hold; outside the Chinese zone it is always false.
        return CustomConfigurationUtil.isChineseZone() && QuickAppVersionUtil.isLowQuickAppVersion(context)
    }

    private fun reportEvent(serviceName: String) {
        // Uses the reporter inherited from the base class; only the service name differs between
        // the two actions.
        reporter.reportEvent(355, serviceName)
    }

    private fun showRiskControlToast(context: Context) {
        KoinJavaComponent.get<RiskControlToastModel>(RiskControlToastModel::class.java).showToast(context)
    }

    private fun showFastEngineDownloadDialog(context: Context) {
        Logger.info("TakeTaxiAndMapSelectionViewHolder", "showFastEngineDownloadDialog")
        val downloadDialog = FastSdkEngineDownloadDialog()
        // The context must be an Activity or the cast throws. A null dialog is silently not shown.
        downloadDialog.createDialog(context as Activity, null)?.show()
    }
}
