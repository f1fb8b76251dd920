/*
 * Shows the providers of a ShoppingDisplayData as sub-tabs and reports the chosen provider to
 * titleListener through bindDisplayData. showTitle chooses the layout: in the Chinese zone it
 * rebuilds the tabs, attaches a selection listener and reselects the tab whose tag matches
 * selectedTag, falling back to the first tab; elsewhere it shows no tabs and binds the first
 * provider directly. selectedTag is kept between showTitle calls, so the same provider stays
 * selected when new data arrives. onCreateView must run first, because rootLayout is inflated with
 * the saved inflater.
 */
package com.huawei.ixbeto.shoppingsheetcontent.fragment

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import app.log.Logger
import app.shop.view.ShoppingViewContract
import com.huawei.ixbeto.shoppingsheetcontent.R
import com.huawei.scanner.basicmodule.util.business.CustomConfigurationUtil
import com.huawei.scanner.shopcommonmodule.bean.BaseProviderResult
import com.huawei.scanner.shopcommonmodule.bean.ShoppingDisplayData
import com.huawei.uikit.hwsubtab.widget.HwSubTab
import com.huawei.uikit.hwsubtab.widget.HwSubTabWidget

class ShoppingTitleFragment constructor() : Fragment() {

    /**
     * Receives the selected provider name, with storeId already set on the data; isClick is true
     * only for a selection made by the user.
     */
    var titleListener: ShoppingViewContract? = null

    private val rootLayout by lazy { inflater.inflate(R.layout.shopping_title_layout, null) as LinearLayout }
    private val subTabWidget by lazy { rootLayout.findViewById<HwSubTabWidget>(R.id.subtab_title) }
    private lateinit var inflater: LayoutInflater
    /**
     * Provider name of the last selected tab, used to find the same tab again after a rebuild.
     */
    private var selectedTag: String? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        this.inflater = inflater
        return rootLayout
    }

    private fun addTitle(displayData: ShoppingDisplayData) {
        Logger.logInfo(TAG, "addTitle")
        // Does nothing when there are no providers or the fragment is not attached to an activity.
        if (displayData.providerNum > 0 && activity != null) {
            val titleSize = displayData.providerNum
            Logger.logInfo(TAG, "add cp tab to title. title size is $titleSize")
            for (i in 0 until titleSize) {
                // A missing result becomes an empty BaseProviderResult, and providers with a null
                // name or display name get no tab, so tab positions can shift: if provider 1 is
                // skipped, tab 1 shows provider 2.
                val providerTypeName = displayData.getProviderResult(i).orElse(BaseProviderResult()).providerInfo.name
                val providerName = displayData.getProviderResult(i).orElse(BaseProviderResult()).providerInfo.providerDisplayName
                Logger.logInfo(TAG, "providerTypeName $providerTypeName providerName $providerName")
                if (providerTypeName == null || providerName == null || context == null) {
                    continue
                }
                val tab = HwSubTab(subTabWidget, providerName)
                tab.tag = providerTypeName
                subTabWidget.addSubTab(tab, false)
            }
            // Replaced on every call, so the listener always binds the displayData of the latest
            // showTitle.
            subTabWidget.setOnSubTabChangeListener(object : HwSubTabWidget.OnSubTabChangeListener {
                override fun onSubTabUnselected(subTab: HwSubTab?) {
                }

                override fun onSubTabReselected(subTab: HwSubTab?) {
                }

                override fun onSubTabSelected(subTab: HwSubTab?) {
                    Logger.logInfo(TAG, "onSubTabSelected ${subTab?.position}")
                    if (subTab != null) {
                        val position = subTab.position
                        selectSubTab(displayData, position, true)
                    }
                }
            })
        }
    }

    private fun selectSubTab(displayData: ShoppingDisplayData, position: Int, isClick: Boolean) {
        subTabWidget.setSubTabSelected(position)
        // The tag set in addTitle is written into storeId and passed on to titleListener.
        selectedTag = subTabWidget.getSubTabAt(position).tag as String?
        displayData.storeId = selectedTag
        titleListener?.bindDisplayData(selectedTag, displayData, isClick)
    }

    /**
     * Matches tabs by tag rather than by position, because positions change when the provider list
     * changes; with no match (the first display, or the provider is gone) it returns 0.
     */
    private fun getSelectedTabIndex(): Int {
        for (i in 0 until subTabWidget.subTabCount) {
            Logger.debug(TAG, "subTabTitle.getSubTabAt($i) ${subTabWidget.getSubTabAt(i).tag}")
            val tag = subTabWidget.getSubTabAt(i).tag as String?
            if (TextUtils.equals(tag, selectedTag)) {
                return i
            }
        }
        return 0
    }

    /**
     * Used outside the Chinese zone: no tabs are built, provider 0 is always bound, and
     * selectedTag is left unchanged.
     */
    private fun showDefaultTitle(displayData: ShoppingDisplayData) {
        Logger.logInfo(TAG, "showDefaultTitle")
        if (displayData.providerNum > 0) {
            val providerTypeName = displayData.getProviderResult(0).orElse(BaseProviderResult()).providerInfo.name
            displayData.storeId = providerTypeName
            titleListener?.bindDisplayData(providerTypeName, displayData, false)
        }
    }

    private fun selectCurrentTab(data: ShoppingDisplayData) {
        Logger.logInfo(TAG, "subTabTitle childCount ${subTabWidget.subTabCount}")
        // Guards against an empty tab bar, which happens when every provider was skipped in
        // addTitle.
        if (subTabWidget.subTabCount > 0) {
            var selectedIndex = getSelectedTabIndex()
            selectSubTab(data, selectedIndex, false)
        }
    }

    fun showTitle(displayData: ShoppingDisplayData) {
        Logger.logInfo(TAG, "showTitle")
        if (CustomConfigurationUtil.isChineseZone()) {
            // Clears the previous tabs so repeated calls do not add duplicates.
            subTabWidget.removeAllSubTabs()
            addTitle(displayData)
            selectCurrentTab(displayData)
        } else {
            showDefaultTitle(displayData)
        }
    }

    companion object {
        private const val TAG = "ShoppingTitleFragment"
    }
}
