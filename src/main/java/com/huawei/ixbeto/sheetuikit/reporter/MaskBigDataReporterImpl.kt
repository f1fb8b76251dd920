/*
 * Builds a JSON payload for each mask-related event and passes it, together with the application
 * context, to BasicReporterUtil.report under a fixed numeric event id per method. Values come from
 * the call arguments and from static helpers for scan type, rect-edit count, mask status and
 * shopping values. Scan-mode names come from a ScanModeProvider injected lazily through Koin. The
 * methods share no mutable state, so they can be called in any order.
 */
package com.huawei.ixbeto.sheetuikit.reporter

import android.graphics.Rect

import com.huawei.hag.abilitykit.proguard.MaskBigDataReporter
import com.huawei.hag.abilitykit.proguard.MaskStatus
import com.huawei.hag.abilitykit.proguard.MaskStatusUtil
import com.huawei.hag.abilitykit.proguard.ScanModeProvider
import com.huawei.hag.abilitykit.proguard.ScanTypeUtil
import com.huawei.ixbeto.hitouchcommon.common.bigdatareporter.IxbeToCommonReportToBigData
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil
import com.huawei.scanner.basicmodule.util.report.BasicReporterUtil

import org.json.JSONObject
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * final BigDataReport implement for ability lib
 */
class MaskBigDataReporterImpl : MaskBigDataReporter, KoinComponent {
    /**
     * Resolved on the first getReporter call, which happens only in reportScanLines and
     * reportScanMode; the other reports never resolve the provider.
     */
    private val reporter: Lazy<ScanModeProvider> = inject()

    private fun getReporter(): ScanModeProvider = reporter.value

    /**
     * The scan type is sent as a string and the clothes flag as "1" or "0", so true becomes "1".
     */
    override fun reportScanResult(objectType: Int, hasClothes: Boolean, secondCategory: String) {
        val type = ScanTypeUtil.getScanType()
        val content = BaseAppUtil.getContext()
        val jsonObj = JSONObject().apply {
            put("type", type.toString())
            put("object", objectType)
            put("clothes", if (hasClothes) "1" else "0")
            // 通过value显示此以及分类目录
            put("result", secondCategory)
        }
        BasicReporterUtil.report(content, 537,
            jsonObj)
    }

    override fun reportRectModify(rect: Rect, mode: String?) {
        val tidNormalCount = ScanTypeUtil.getReportType()
        val count = IxbeToCommonReportToBigData.getModifyRectCount()
        val content = BaseAppUtil.getContext()
        val jsonObj = JSONObject().apply {
            // The rect's left/top and right/bottom corners are sent as the first and second
            // points, and type_provider is fixed.
            put("type", tidNormalCount)
            put("type_provider", "img_vmall")
            put("count", count)
            put("point_1st_x", rect.left)
            put("point_1st_y", rect.top)
            put("point_2rd_x", rect.right)
            put("point_2rd_y", rect.bottom)
            // JSONObject.put with a null value removes the key, so a null mode leaves "mode" out
            // of the payload.
            put("mode", mode)
        }
        BasicReporterUtil.report(content, 61, jsonObj)
    }

    override fun reportScanLines(line0: Int, line1: Int, scanMode: Int, num: Int) {
        val content = BaseAppUtil.getContext()
        val jsonObj = JSONObject().apply {
            put("line0", line0)
            put("line1", line1)
            put("scanMode", getReporter().getScanModeName(scanMode))
            // The line counts go in as numbers, while num is converted to a string.
            put("num", num.toString())
        }
        BasicReporterUtil.report(content, 3004,
            jsonObj)
    }

    override fun reportScanMode(scanMode: Int, modeIndex: Int, sourceType: String) {
        val content = BaseAppUtil.getContext()
        // Only 0 and 1 map to names; any other index, such as 2 or -1, sends an empty mode.
        val modeString = when (modeIndex) {
            0 -> "size"
            1 -> "position"
            else -> ""
        }
        val jsonObj = JSONObject().apply {
            put("scanMode", getReporter().getScanModeName(scanMode))
            put("mode", modeString)
            put("source", sourceType)
        }
        BasicReporterUtil.report(content, 3007,
            jsonObj)
    }

    override fun reportMaskStatus(maskStatus: MaskStatus) {
        val type = MaskStatusUtil.toReportType(maskStatus)
        val content = BaseAppUtil.getContext()
        val jsonObj = JSONObject().apply {
            put("type", type)
            // Joins two shopping values with a slash, so values 3 and 5 are sent as "3/5".
            put("num", BasicReporterUtil.getShoppingValue("multiclothes_num") + "/" +
                BasicReporterUtil.getShoppingValue("marker_num"))
            put("clothes", BasicReporterUtil.getShoppingValue("clothes"))
            put("result", BasicReporterUtil.getShoppingValue("result"))
        }
        BasicReporterUtil.report(content, 535, jsonObj)
    }
}
