/*
 * Builds and wires a floating chip toolbar that offers taxi booking, map navigation and, on
 * Harmony Two systems only, a company lookup, each acting on the chip's text. The layout is built
 * lazily once and returned from createLayout. updateContent then finds each entry by its id and
 * attaches a click handler that ignores quick repeated taps. Every handler asks
 * KeyguardUnlockListener to unlock the screen and performs its jump only in onContinue. The
 * isHarmonyTwo flag must agree between layout building and click binding, since the company entry
 * exists only when it is true.
 */
package com.huawei.ixbeto.textdetectmodule.cards.nativecard.holder.chiptoolbar.viewholders

import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.huawei.base.R
import com.huawei.base.ui.widget.segmentcardview.CustomChip
import com.huawei.common.jumpstrategy.JumpStrategyBean
import app.log.Logger
import com.huawei.hag.abilitykit.proguard.setOnClickAndInterceptQuickClick
import app.util.ActivityLauncher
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
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.java.KoinJavaComponent
import org.json.JSONObject

/**
 * CompanyAndPetalLocationSelectionViewHolder.kt
 * 融合后的工具栏(企业查询+打车+导航)
 */
class CompanyAndPetalLocationSelectionViewHolder(
    private val context: Context,
    private val rootLayout: ViewGroup,
    private val chip: CustomChip
) : BaseSelectionViewHolder(context, rootLayout, chip), KoinComponent {
    private val chipToolbarReporter by inject<ChipToolbarReporter>()
    private val nativeJumpStrategy by inject<NativeJumpActivityStrategy>()
    /**
     * Read once per holder, so the company entry's presence and its click binding always come from
     * the same value.
     */
    private val isHarmonyTwo = OsInfoUtil.isHarmonyTwoVersion()

    /**
     * Built on first access and cached. removeAllViews drops any children already in the
     * container, so entries are not stacked on old ones. Entries are added in the order company
     * (only when isHarmonyTwo), taxi, navigation. If the container id is not found, layout is null
     * and no views are added.
     */
    private val toolbarLayout by lazy {
        val layout = rootLayout.findViewById<LinearLayout>(R.id.chipFloatingToolbarContainer)
        layout?.removeAllViews()
        if (isHarmonyTwo) {
            val companyView = createSelectionView(R.string.toolbar_selection_enterprise_query, R.id.toolbarSelectionEnterpriseQuery)
            layout?.addView(companyView)
        }
        val taxiView = createSelectionView(R.string.take_taxi, R.id.toolbarSelectionTakeTaxi)
        val mapView = createSelectionView(R.string.toolbar_selection_navigate, R.id.toolbarSelectionMapNavigation)
        layout?.addView(taxiView)
        layout?.addView(mapView)
        layout
    }

    override fun getType(): String = "company_address"

    override fun getLogTag(): String = TAG

    override fun createLayout(): LinearLayout {
        return toolbarLayout
    }

    /**
     * Looks up entries by the ids assigned in toolbarLayout. When an id is absent, the safe calls
     * simply skip that binding.
     */
    override fun updateContent() {
        toolbarLayout?.findViewById<View>(R.id.toolbarSelectionTakeTaxi)?.let { view ->
            view.setOnClickAndInterceptQuickClick { launchTaxi() }
        }
        toolbarLayout?.findViewById<View>(R.id.toolbarSelectionMapNavigation)?.let { view ->
            view.setOnClickAndInterceptQuickClick { navigateToMap(it) }
        }
        // The enterprise entry is only created under the same flag, so this guard skips a lookup
        // that would find nothing.
        if (isHarmonyTwo) {
            toolbarLayout?.findViewById<View>(R.id.toolbarSelectionEnterpriseQuery)?.let { view ->
                view.setOnClickAndInterceptQuickClick { searchCompanyOnTianyancha(it) }
            }
        }
    }

    /**
     * 中国区且快应用版本过低时返回true，此时需要先下载快应用引擎。
     */
    private fun isQuickAppSupported(): Boolean {
        // True means the device is in the Chinese zone and the installed quick-app engine is too
        // old. In that case launchTaxi shows the download dialog instead of jumping.
        return CustomConfigurationUtil.isChineseZone() && QuickAppVersionUtil.isLowQuickAppVersion(context)
    }

    private fun launchTaxi() {
        // In the other case (not the Chinese zone, or an engine that is new enough), the jump
        // waits for keyguard unlock. The taxi event below is reported right away on both branches,
        // before any unlock finishes.
        if (!isQuickAppSupported()) {
            get<KeyguardUnlockListener>().unlockScreenKeyguard(object : KeyguardContinueListener {
                override fun onContinue() {
                    val jumpStrategyBean = JumpStrategyBean().apply {
                        // JSONObject.quote escapes the chip text and wraps it in quotes, so text
                        // containing quotes still gives valid JSON. For the chip Park this gives
                        // {"keyword":"Park","type":1,"encodingType":1}.
                        val params = "{\"keyword\":${JSONObject.quote(chip.text.toString())},\"type\":1,\"encodingType\":1}"
                        // Uri.encode percent-encodes the whole JSON, so its braces, quotes and
                        // commas cannot break the query string. The fixed name and utm parameters
                        // follow unencoded.
                        quickAppUrl =
                            ("hap://app/com.hw.map.petaltravels/Hello?" + "params=" + Uri.encode(params) +
                                    "&name=search"
                                    + "&start_utm_source=IxbeTo&start_utm_campaign=travel")
                    }
                    nativeJumpStrategy.jumpToQuickApp(context, jumpStrategyBean)
                    // The toast is shown after the jump request is made, and only on the unlock
                    // path.
                    showRiskControlToast(context)
                }
            })
        } else {
            showFastEngineDownloadDialog()
        }
        reportChipEvent("taxi")
    }

    private fun navigateToMap(view: View) {
        get<KeyguardUnlockListener>().unlockScreenKeyguard(object : KeyguardContinueListener {
            override fun onContinue() {
                // The chip text is used as both destination name and address. For chip "Central
                // Park" this gives "destination_name=Central%20Park&destination_address=Central%20Park
                // &destination_city=&maptype=1&route_type=1&action_type=1".
                val url = "hiaction://com.huawei.hiaction/gotomap" +
                        "?destination_name=${buildDestinationParam(createLocationData())}" +
                        "&destination_city=&maptype=1&route_type=1&action_type=1"
                nativeJumpStrategy.jumpWithAction(context, url)
                // Reported inside onContinue, so navigation is counted only once the unlock
                // completes, unlike taxi.
                reportChipEvent("navigate")
            }
        })
    }

    private fun searchCompanyOnTianyancha(view: View) {
        get<KeyguardUnlockListener>().unlockScreenKeyguard(object : KeyguardContinueListener {
            override fun onContinue() {
                Intent().apply {
                    component = ComponentName("com.tianyancha.hmservice", "com.tianyancha.hmservice.MainAbility")
                    // Requests on-demand install of the target component, and passes the chip text
                    // as the search term.
                    putExtra("ohos.extra.param.key.INSTALL_ON_DEMAND", true)
                    putExtra("tianyancha_search", chip.text.toString())
                    ActivityLauncher.startActivitySafely(context, this)
                }
                reportChipEvent("company")
                showRiskControlToast(context)
            }
        })
    }

    /**
     * buildDestinationParam reads only addressName, which is set from the chip text; the other
     * five fields stay empty.
     */
    private fun createLocationData(): LocationData {
        return LocationData(chip.text.toString(), "", "", "", "", "").apply {
            isLocationLegal = isMapLocationDataLegal()
        }
    }

    /**
     * Returns the encoded name followed by a literal "&destination_address=" and the same encoded
     * name. This lets the caller's single placeholder fill two query parameters.
     */
    private fun buildDestinationParam(locationData: LocationData): String {
        return "${Uri.encode(locationData.addressName)}&destination_address=${Uri.encode(locationData.addressName)}"
    }

    private fun reportChipEvent(pageEvent: String) {
        // Every call sends event code 355, with the action name as the page event: "taxi",
        // "navigate" or "company".
        chipToolbarReporter.reportEvent(355, pageEvent)
    }

    private fun showRiskControlToast(context: Context) {
        // Resolved from Koin on each call rather than held in a field.
        KoinJavaComponent.get<RiskControlToastModel>(RiskControlToastModel::class.java).showToast(context)
    }

    private fun showFastEngineDownloadDialog() {
        Logger.info(TAG, "showFastEngineDownloadDialog")
        // Requires context to be an Activity, since the cast throws otherwise. When createDialog
        // returns null, nothing is shown.
        FastSdkEngineDownloadDialog().createDialog(context as Activity, null)?.show()
    }

    companion object {
        private const val TAG = "CompanyAndPetalLocationSelectionViewHolder"
    }
}
