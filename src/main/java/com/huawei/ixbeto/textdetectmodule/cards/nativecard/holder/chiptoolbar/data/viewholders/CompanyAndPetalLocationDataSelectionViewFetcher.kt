/*
 * Builds a floating toolbar for an address chip with taxi and navigation options, plus an
 * enterprise-query option only when isHarmonyTwo is true, and wires each option's click to an
 * external jump. createToolbar adds the rows through createSelectionView, and bindClickListeners
 * then finds them by the same view ids, so the ids and the flag checks must stay matched.
 * Navigation and enterprise clicks first ask KeyguardUnlockListener to unlock and do their work in
 * onContinue. Taxi either shows the engine download dialog or unlocks through
 * PetalTravelContinueListener. Every click invokes onActionFinished right after starting its path,
 * without waiting for the unlock callback.
 */
package com.huawei.ixbeto.textdetectmodule.cards.nativecard.holder.chiptoolbar.data.viewholders

import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.huawei.base.R
import com.huawei.common.jumpstrategy.JumpStrategyBean
import com.huawei.base.ui.widget.segmentcardview.CustomChip
import app.log.Logger
import app.util.ActivityLauncher
import com.huawei.hag.abilitykit.proguard.setOnClickAndInterceptQuickClick
import com.huawei.ixbeto.textdetectmodule.cards.nativecard.bean.LocationData
import com.huawei.ixbeto.textdetectmodule.cards.nativecard.holder.chiptoolbar.reporter.ChipToolbarReporter
import com.huawei.ixbeto.textdetectmodule.cards.nativecard.view.operation.NativeJumpActivityStrategy
import com.huawei.scanner.basicmodule.util.basic.OsInfoUtil
import com.huawei.scanner.basicmodule.util.business.CustomConfigurationUtil
import com.huawei.scanner.basicmodule.util.business.QuickAppVersionUtil
import com.huawei.scanner.basicmodule.util.toast.RiskControlToastModel
import com.huawei.scanner.hwclassify.sdkwrapper.FastSdkEngineDownloadDialog
import com.huawei.scanner.keyguardmodule.app.KeyguardContinueListener
import com.huawei.scanner.keyguardmodule.app.KeyguardUnlockListener
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.java.KoinJavaComponent
import org.json.JSONObject

class CompanyAndPetalLocationDataSelectionViewFetcher(private val onActionFinished: (() -> Unit)?) : BaseDataSelectionViewHolder() {
    private val chipReporter by inject<ChipToolbarReporter>()

    private val jumpStrategy by inject<NativeJumpActivityStrategy>()

    /**
     * Read once per instance, so createToolbar and bindClickListeners see the same value and the
     * enterprise row is bound only when it was added.
     */
    private val isHarmonyTwo: Boolean = OsInfoUtil.isHarmonyTwoVersion()

    override fun createToolbar(context: Context, chip: CustomChip): View {
        val floatToolbar = LayoutInflater.from(context).inflate(R.layout.chip_floating_toolbar, null)
        val floatToolbarContainer = floatToolbar.findViewById<LinearLayout>(R.id.chipFloatingToolbarContainer)

        if (isHarmonyTwo) {
            val tyc = createSelectionView(R.string.toolbar_selection_enterprise_query, R.id.toolbarSelectionEnterpriseQuery, context)
            floatToolbarContainer?.addView(tyc)
        }

        val petalTravel = createSelectionView(R.string.take_taxi, R.id.toolbarSelectionTakeTaxi, context)
        val mapNavigation = createSelectionView(R.string.toolbar_selection_navigate, R.id.toolbarSelectionMapNavigation, context)

        floatToolbarContainer?.addView(petalTravel)
        floatToolbarContainer?.addView(mapNavigation)

        // Must run after the rows are added, because listeners are attached by finding the rows'
        // ids inside floatToolbar.
        bindClickListeners(floatToolbar, chip, context)

        return floatToolbar
    }

    /**
     * Builds LocationData from the chip text alone: city, country, province, id and grade are
     * empty strings, and isLocationLegal is set from the data's own isMapLocationDataLegal check.
     */
    private fun createLocationData(chip: CustomChip, context: Context): LocationData {
        val text = chip.text.toString()
        val addressName = text
        val addressCity = ""
        val addressCountry = ""
        val addressProvince = ""
        val addressId = ""
        val addressGrade = ""
        val onlyLocationData = LocationData(addressName, addressCity, addressCountry, addressProvince, addressId, addressGrade)
        onlyLocationData.isLocationLegal = onlyLocationData.isMapLocationDataLegal()
        return onlyLocationData
    }

    private fun buildDestinationParam(locationData: LocationData): String {
        // Example: chip text "Main St" gives "Main%20St&destination_address=Main%20St", so the same
        // name fills both destination_name and destination_address.
        return Uri.encode(locationData.addressName) + "&destination_address=" + Uri.encode(locationData.addressName)
    }

    private fun bindClickListeners(toolbar: View, chip: CustomChip, context: Context) {
        fun onTaxiClick() {
            callTaxi(chip, context)
            onActionFinished?.invoke()
        }
        fun onNavigateClick() {
            get<KeyguardUnlockListener>().unlockScreenKeyguard(object : KeyguardContinueListener {
                override fun onContinue() {
                    val locationData = createLocationData(chip, context)
                    // destination_name receives the encoded name followed by its own
                    // destination_address pair, and destination_city is left empty.
                    val strUrl = "hiaction://com.huawei.hiaction/gotomap?destination_name=${buildDestinationParam(locationData)}&" +
                            "destination_city=&maptype=1&route_type=1&action_type=1"
                    jumpStrategy.jumpWithAction(context, strUrl)
                    reportEvent("navigate")
                }
            })
            onActionFinished?.invoke()
        }
        fun onEnterpriseClick() {
            get<KeyguardUnlockListener>().unlockScreenKeyguard(object : KeyguardContinueListener {
                override fun onContinue() {
                    val tyc = Intent()
                    // Targets a fixed component in another package, with INSTALL_ON_DEMAND set to
                    // true and the chip text passed under the KEYWORD extra.
                    tyc.component = ComponentName("com.tianyancha.hmservice",
                            "com.tianyancha.hmservice.MainAbility")
                    tyc.putExtra("ohos.extra.param.key.INSTALL_ON_DEMAND", true)
                    tyc.putExtra(KEYWORD, chip.text.toString())
                    ActivityLauncher.startActivitySafely(context, tyc)
                    reportEvent("company")
                    showRiskToast(context)
                }
            })
            onActionFinished?.invoke()
        }

        // A missing view is skipped by the safe call, so a layout without that row simply gets no
        // listener.
        toolbar.findViewById<View>(R.id.toolbarSelectionTakeTaxi)?.let { taxi ->
            taxi.setOnClickAndInterceptQuickClick { onTaxiClick() }
        }
        toolbar.findViewById<View>(R.id.toolbarSelectionMapNavigation)?.let { navigate ->
            navigate.setOnClickAndInterceptQuickClick { onNavigateClick() }
        }

        // The enterprise row exists only when isHarmonyTwo was true in createToolbar, so the same
        // guard applies here.
        if (isHarmonyTwo) {
            toolbar.findViewById<View>(R.id.toolbarSelectionEnterpriseQuery)?.let { company ->
                company.setOnClickAndInterceptQuickClick { onEnterpriseClick() }
            }
        }
    }

    /**
     * True only when CustomConfigurationUtil reports the Chinese zone and QuickAppVersionUtil
     * reports a low quick app version; callTaxi then shows the download dialog instead of jumping.
     */
    private fun isQuickAppAvailable(chip: CustomChip, context: Context): Boolean {
        return CustomConfigurationUtil.isChineseZone() && QuickAppVersionUtil.isLowQuickAppVersion(context)
    }

    private fun reportEvent(action: String) {
        // Every action in this toolbar reports under event id 355 and is told apart only by the
        // action string: taxi, navigate or company.
        chipReporter.reportEvent(355, action)
    }

    private fun showRiskToast(context: Context) {
        val riskControlToastModel = KoinJavaComponent.get<RiskControlToastModel>(RiskControlToastModel::class.java)
        riskControlToastModel.showToast(context)
    }

    private fun showFastEngineDownloadDialog(chip: CustomChip, context: Context) {
        Logger.info(TAG, "showFastEngineDownloadDialog")
        // The cast requires the context to be an Activity, and show is skipped when createDialog
        // returns null.
        val dialog = FastSdkEngineDownloadDialog().createDialog(context as Activity, null)
        dialog?.show()
    }

    /**
     * Reports taxi in both branches, right after showing the dialog or requesting the unlock, not
     * after the jump.
     */
    private fun callTaxi(chip: CustomChip, context: Context) {
        if (isQuickAppAvailable(chip, context)) {
            showFastEngineDownloadDialog(chip, context)
        } else {
            get<KeyguardUnlockListener>().unlockScreenKeyguard(PetalTravelContinueListener(chip, this, context))
        }
        reportEvent("taxi")
    }

    /**
     * Holds the chip, the owning fetcher and the context so that onContinue can reach the owner's
     * jumpStrategy and showRiskToast.
     */
    private class PetalTravelContinueListener(
        private val chip: CustomChip,
        private val viewHolder: CompanyAndPetalLocationDataSelectionViewFetcher,
        private val context: Context
    ) : KeyguardContinueListener {
        override fun onContinue() {
            val jumpStrategyBean = JumpStrategyBean()
            // JSONObject.quote escapes the chip text into a JSON string literal, so quotes in it
            // cannot break the params object, which is then URL-encoded into the quick app URL.
            val params = "{\"keyword\":${JSONObject.quote(chip.text.toString())},\"type\":1,\"encodingType\":1}"
            jumpStrategyBean.quickAppUrl = "hap://app/com.hw.map.petaltravels/Hello?params=" +
                    Uri.encode(params) + "&name=search" +
                    "&start_utm_source=IxbeTo&start_utm_campaign=travel"
            viewHolder.jumpStrategy.jumpToQuickApp(context, jumpStrategyBean)
            viewHolder.apply { showRiskToast(context) }
        }
    }

    companion object {
        private const val TAG = "CompanyAndPetalLocationSelectionViewHolder"
        private const val KEYWORD = "tianyancha_search"
    }
}
