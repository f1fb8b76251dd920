/*
 * Sends analytics events for a bottom sheet by implementing SheetCallback, where the host calls
 * these methods as the sheet and its tabs change. Three callbacks send a report: onItemSelected
 * for sheet state moves, onMaskStatusChanged for tab switches, and onSelectDataUpdated for
 * no-result cases; the other callbacks only log. The last sheet state is kept in sheetState, and
 * the last tab is kept in tabIndex and currentTab. Each method both reads and overwrites its own
 * state, so every report compares the new value with the value from the previous call.
 */
package com.huawei.ixbeto.sheetuikit.reporter

import app.log.Logger
import app.ocr.result.Positionable
import d.d.k.x0.fragment.model.PageItem
import app.ocr.selection.OcrSelection
import app.mask.report.SheetCallback
import app.ixbeto.launch.IxbeToStartupInfo
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil
import com.huawei.scanner.basicmodule.util.report.BasicReporterUtil
import org.json.JSONObject
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * 底板相关的大数据上报
 *
 */
class SheetBigDataReporterImpl : KoinComponent, SheetCallback {
    /**
     * Resolved lazily through Koin and read only via getTabConfig; its toIndex result is what
     * getTabMode matches against the index constants.
     */
    private val tabConfigProvider by inject<Positionable>()

    /**
     * Holds the last status passed to onItemSelected, starting at -1, which toSheetStateName maps
     * to an empty name.
     */
    private var sheetState = -1

    // 底板状态上次选中的tab
    private var tabIndex = -1

    // 底板状态上次选中的tab
    private var currentTab: String = ""

    override fun onSizeChanged(width: Int, height: Int) {
        Logger.logInfo(TAG, "reportSlideMaskView")
    }

    override fun onRangeUpdated(start: Int, end: Int, sourceType: String) {
        Logger.logInfo(TAG, "reportClickClose")
    }

    override fun onItemSelected(status: Int, positon: Int, source: String) {
        Logger.logInfo(TAG, "reportSlidePanelStatus")
        // The old state must be named before it is overwritten on the next line; swapping these
        // steps would report from_status equal to to_status. On the first call with status 4, the
        // report goes from "" to "half_screen".
        val fromStatusValue = toSheetStateName(sheetState)
        sheetState = status
        val toStatusValue = toSheetStateName(status)
        val reportMap = JSONObject().apply {
            put("from_status", fromStatusValue)
            put("to_status", toStatusValue)
        }
        // Sent under event id 3009 with the application context.
        BasicReporterUtil.reportCommon(BaseAppUtil.getContext(), 3009, reportMap)
        Logger.debug(TAG, "reportSlidePanelStatus")
    }

    override fun onItemDeselected(status: Int, positon: Int, sourceType: String) {
        Logger.logInfo(TAG, "reportClickOtherPoints")
    }

    override fun onLabelUpdated(status: Int, source: String) {
        Logger.logInfo(TAG, "reportClickArrow")
    }

    override fun onTextSelected(position: Int, sourceType: String) {
        Logger.logInfo(TAG, "reportOperateTabSelector")
    }

    /**
     * Returns the stored sheet state rather than any count, so it is -1 until onItemSelected has
     * run.
     */
    override fun getSelectionCount(): Int {
        Logger.logInfo(TAG, "getSheetStateForReporter")
        return sheetState
    }

    override fun onSelectionChanged(
        status: Int,
        source: String,
        totalCount: Int,
        windowMode: String,
        shortcuts: List<Int>
    ) {
        Logger.logInfo(TAG, "reportPullUpPanel")
    }

    /**
     * 上报底板tab切换事件。
     *
     * @param activate 激活状态
     * @param maskStatus 蒙层状态
     * @param position 新选中的tab下标
     */
    override fun onMaskStatusChanged(
        activate: Boolean,
        maskStatus: OcrSelection,
        position: Int,
        sourceType: String,
        windowMode: String
    ) {
        Logger.logInfo(TAG, "reportSwitchPanelTab, totabindex:$position")
        // 当前位置不为初始值且发生变化时上报
        if (tabIndex != -1 && tabIndex != position) {
            // Injected here, so the startup info is looked up only when a switch is actually
            // reported.
            val startupInfoProvider: IxbeToStartupInfo by inject()
            val sourceApp = startupInfoProvider.triggerPackageName
            // The previous tab name is captured before currentTab is replaced two lines below.
            val fromTab = currentTab
            val toTab = getTabMode(position)
            tabIndex = position
            currentTab = toTab
            val context = BaseAppUtil.getContext()
            val reportMap = JSONObject().apply {
                put("selectedMode", "tab")
                put("from_tab", fromTab)
                put("to_tab", toTab)
                put("source_package", sourceApp)
                put("source", sourceType)
            }
            BasicReporterUtil.reportCommon(context, 3005, reportMap)
            // Returns early because the state was already updated above, which skips the duplicate
            // assignments at the end.
            return
        }
        tabIndex = position
        currentTab = getTabMode(position)
    }

    /**
     * 上报底板无结果事件
     *
     * @param data page item
     * @param reason 无数据原因
     * @param sourceType 入口
     */
    override fun onSelectDataUpdated(data: PageItem?, reason: Int, sourceType: String) {
        Logger.logInfo(TAG, "reportPanelNoResults")
        val reportMap = JSONObject().apply {
            // Only the reason code goes into the payload, as a string.
            put("reason", reason.toString())
        }
        BasicReporterUtil.reportCommon(BaseAppUtil.getContext(), PANEL_NO_RESULT, reportMap)
        Logger.debug(TAG, "reportPanelNoResults")
    }

    override fun onStateChanged(status: Int) {
        Logger.logInfo(TAG, "updateBottomPanelStatus")
    }

    /**
     * 根据当前选中的tab,返回对应的tab mode
     *
     * @param position tab位置
     * @return tab mode
     */
    fun getTabMode(position: Int): String {
        // The position is first converted by the tab config, so tab mode depends on toIndex and
        // not on the raw position. An index other than 0, 3 or 4 gives "".
        return when (getTabConfig().toIndex(position)) {
            // 二维码
            QR_CODE_INDEX -> "qr_code"
            // 文本
            TEXT_INDEX -> "normal"
            // 购物
            SHOPPING_INDEX -> "shopping"
            else -> ""
        }
    }

    private fun getTabConfig(): Positionable {
        return tabConfigProvider
    }

    /**
     * 根据底板当前的状态进行映射，转为大数据文字描述内容
     *
     * @param sheetState  底板状态
     * @return 状态描述
     */
    private fun toSheetStateName(sheetState: Int): String {
        // For example, 5 maps to "Minimum_screen", while -1 or any value outside 3 to 5 maps to
        // "".
        return when (sheetState) {
            3 -> REPORT_FULL_STATUS_VALUE
            4 -> REPORT_HALF_STATUS_VALUE
            5 -> REPORT_COLLAPSED_STATUS_VALUE
            else -> {
                ""
            }
        }
    }

    companion object {
        private const val PANEL_NO_RESULT = 3006
        private const val QR_CODE_INDEX = 0
        private const val TEXT_INDEX = 4
        private const val SHOPPING_INDEX = 3
        private const val REPORT_FULL_STATUS_VALUE = "full_screen"
        private const val REPORT_HALF_STATUS_VALUE = "half_screen"
        private const val REPORT_COLLAPSED_STATUS_VALUE = "Minimum_screen"

        /**
         * 存储reporter类名
         */
        private val TAG = SheetBigDataReporterImpl::class.java.simpleName
    }
}
