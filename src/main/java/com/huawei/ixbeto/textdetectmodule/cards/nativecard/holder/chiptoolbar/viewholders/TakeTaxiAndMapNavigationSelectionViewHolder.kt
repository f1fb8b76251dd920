/*
 * Builds a two-button floating toolbar for an address chip: one button opens a quick app ride
 * search with the chip text as keyword, and the other starts map navigation to the chip text. The
 * toolbar is filled once when first used. updateContent then finds both buttons by id and attaches
 * click handlers. Each handler asks the keyguard listener to unlock the screen and acts only in
 * onContinue, except when the ride button shows an engine download dialog instead. Each click is
 * reported with event code 355.
 */
package com.huawei.ixbeto.textdetectmodule.cards.nativecard.holder.chiptoolbar.viewholders

import android.app.Activity
import android.content.Context
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.huawei.base.R
import com.huawei.base.ui.widget.segmentcardview.CustomChip
import com.huawei.common.jumpstrategy.JumpStrategyBean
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
 * Taxi calling (riding) and map navigation.
 *
 */
internal class TakeTaxiAndMapNavigationSelectionViewHolder(
    private val context: Context,
    private val rootLayout: ViewGroup,
    private val chip: CustomChip
) : BaseSelectionViewHolder(context, rootLayout, chip), KoinComponent {
    /**
     * Koin resolves both injected fields lazily, on their first use inside a click handler.
     */
    private val toolbarReporter: ChipToolbarReporter by inject()

    private val nativeJumpStrategy: NativeJumpActivityStrategy by inject()

    override fun getType(): String =
        "address"

    override fun getLogTag(): String =
        "TakeTaxiAndMapSelectionViewHolder"

    /**
     * Runs once. It clears the container and adds the ride button before the navigate button. If
     * the container id is missing, the value is null, every addView is skipped, and updateContent
     * attaches no handlers.
     */
    private val toolbarLayout by lazy {
        val layout = rootLayout.findViewById<LinearLayout>(R.id.chipFloatingToolbarContainer)
        layout?.removeAllViews()
        val takeTaxiSelectionView = createSelectionView(R.string.take_taxi, R.id.toolbarSelectionTakeTaxi)
        val navigateSelectionView =
            createSelectionView(R.string.toolbar_selection_navigate, R.id.toolbarSelectionMapNavigation)
        layout?.addView(takeTaxiSelectionView)
        layout?.addView(navigateSelectionView)
        layout
    }

    override fun createLayout(): LinearLayout = toolbarLayout

    override fun updateContent() {
        toolbarLayout?.findViewById<View?>(R.id.toolbarSelectionTakeTaxi)?.setOnClickAndInterceptQuickClick {
            // Only when the Chinese zone is set and the installed quick app version is low. Then
            // the dialog replaces the unlock and the jump entirely.
            if (needsFastEngineDownload()) {
                showFastEngineDownloadDialog()
            } else {
                get<KeyguardUnlockListener>().unlockScreenKeyguard(object : KeyguardContinueListener {
                    /**
                     * unLock screen complete, continue to do some actions.
                     */
                    override fun onContinue() {
                        val jumpResult = JumpStrategyBean()
                        // JSONObject.quote escapes and wraps the chip text, so quotes in it cannot
                        // break the JSON. For example, Main St gives {"keyword":"Main
                        // St","type":1,"encodingType":1}, which Uri.encode then percent-encodes
                        // whole so it fits in one query value.
                        val params = "{\"keyword\":${JSONObject.quote(chip.text.toString())},\"type\":1,\"encodingType\":1}"
                        jumpResult.quickAppUrl =
                            ("hap://app/com.hw.map.petaltravels/Hello?params=" + Uri.encode(params) +
                                "&name=search&start_utm_source=IxbeTo&start_utm_campaign=travel")
                        nativeJumpStrategy.jumpToQuickApp(context, jumpResult)
                        showRiskControlToast(context)
                    }
                })
            }
            // Reported on every ride click, right away, whether the dialog is shown or the unlock
            // is still pending.
            reportEvent("taxi")
        }
        toolbarLayout?.findViewById<View?>(R.id.toolbarSelectionMapNavigation)?.setOnClickAndInterceptQuickClick {
            get<KeyguardUnlockListener>().unlockScreenKeyguard(object : KeyguardContinueListener {
                /**
                 * unLock screen complete, continue to do some actions.
                 */
                override fun onContinue() {
                    val locationData = buildLocationData()
                    // Both destination_name and destination_address carry the chip text. For
                    // example, "Main St" gives "destination_name=Main%20St&destination_address=Main%20St&
                    // destination_city=&...".
                    val action = "hiaction://com.huawei.hiaction/gotomap" +
                        "?destination_name=${buildDestinationAddress(locationData)}" +
                        "&destination_city=&maptype=1&route_type=1&action_type=1"
                    nativeJumpStrategy.jumpWithAction(context, action)
                    // Unlike the ride button, this is reported only after the unlock continues.
                    reportEvent("navigate")
                }
            })
        }
    }

    /**
     * The chip text fills the first constructor argument and the other five are empty. The
     * legality flag comes from the base class check.
     */
    private fun buildLocationData() = LocationData(chip.text.toString(), "", "", "", "", "").apply {
        isLocationLegal = isMapLocationDataLegal()
    }

    /**
     * Returns the encoded text, the literal next parameter name, then the same encoded text again,
     * so one interpolation in the caller yields two query parameters.
     */
    private fun buildDestinationAddress(locationData: LocationData): String =
        Uri.encode(locationData.addressName) + "&destination_address=" + Uri.encode(locationData.addressName)

    private fun reportEvent(clickType: String) {
        toolbarReporter.reportEvent(355, clickType)
    }

    private fun showRiskControlToast(context: Context) {
        // Resolved through KoinJavaComponent at each call rather than through an injected field.
        KoinJavaComponent.get<RiskControlToastModel>(RiskControlToastModel::class.java).showToast(context)
    }

    private fun needsFastEngineDownload(): Boolean {
        return CustomConfigurationUtil.isChineseZone() && QuickAppVersionUtil.isLowQuickAppVersion(context)
    }

    private fun showFastEngineDownloadDialog() {
        Logger.info("TakeTaxiAndMapSelectionViewHolder", "showFastEngineDownloadDialog")
        // The context must be an Activity here, or the cast throws. If createDialog returns null,
        // nothing is shown.
        FastSdkEngineDownloadDialog().createDialog(context as Activity, null)?.show()
    }
}
