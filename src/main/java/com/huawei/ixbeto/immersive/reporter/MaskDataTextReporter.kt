/*
 * Builds analytics events about masks and text selection and sends them through BasicReporterUtil,
 * each under its own numeric event id, with values put into the JSON as strings. Range changes go
 * instead to the injected MaskReporter. The only state is lastMaskCount, which lets each range
 * report carry both the previous and the new size. reportMaskStatus works out a pattern code from
 * the beans and passes it on to reportMaskPattern.
 */
package com.huawei.ixbeto.immersive.reporter

import app.report.ReporterConfig
import app.info.ContentTimestamp
import app.dragdrop2.DragAndDropBean
import app.dragdrop2.DragAndDropImageBean
import app.dragdrop2.DragAndDropTextBean
import app.mask.report.MaskReporter
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil
import com.huawei.scanner.basicmodule.util.report.BasicReporterUtil
import org.json.JSONObject
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

object MaskDataTextReporter : KoinComponent {
    /**
     * Size of the range from the previous reportMaskRange call; it starts at 0, so the first
     * report gives 0 as the previous size.
     */
    private var lastMaskCount = 0
    /**
     * Koin injection resolves lazily, on the first read of trackerService.
     */
    private val trackerLazy = inject<MaskReporter>()
    private val configLazy = inject<ContentTimestamp>()
    private val trackerService get() = trackerLazy.value
    private val configService get() = configLazy.value

    fun reportMaskPattern(pattern: Int, page: String, zoom: String) {
        val value = BaseAppUtil.getContext()
        val jsonObject = JSONObject()
        // A missing tag or content id is sent as the literal text "null" here, while the other
        // reports put the tag in as it is.
        jsonObject.put("sessionID", ReporterConfig.reporterTag ?: "null")
        jsonObject.put("package", configService.getContentId() ?: "null")
        jsonObject.put("pattern", pattern.toString())
        jsonObject.put("page", page)
        jsonObject.put("zoom", zoom)
        BasicReporterUtil.report(value, 357, jsonObject)
    }

    fun reportQrCode(pattern: Int) {
        val value = BaseAppUtil.getContext()
        val jsonObject = JSONObject()
        jsonObject.put("sessionID", ReporterConfig.reporterTag)
        jsonObject.put("qr_code", pattern.toString())
        BasicReporterUtil.report(value, 633, jsonObject)
    }

    fun reportMaskRange(start: Int?, end: Int?, text: String?) {
        // If any argument is missing, nothing is reported and lastMaskCount keeps its old value.
        if (start == null || end == null || text == null) {
            return
        }
        // The range is inclusive: start 3 and end 7 give 5.
        val newCount = end + 1 - start
        trackerService.reportOcrReselect(lastMaskCount, newCount, 0, text.length)
        // This is stored only after reporting, so the next call sends it as the previous count.
        lastMaskCount = newCount
    }

    fun reportMaskDataText(hasText: Int) {
        val value = BaseAppUtil.getContext()
        val jsonObject = JSONObject()
        jsonObject.put("sessionID", ReporterConfig.reporterTag)
        jsonObject.put("has_text", hasText.toString())
        BasicReporterUtil.report(value, 634, jsonObject)
    }

    fun reportMode(mode: String) {
        val value = BaseAppUtil.getContext()
        val jsonObject = JSONObject()
        jsonObject.put("mode", mode)
        BasicReporterUtil.report(value, 632, jsonObject)
    }

    fun reportMaskStatus(list: List<DragAndDropBean>?) {
        var hasTextMask = false
        var hasImageMask = false
        // A later bean of the same kind overwrites its flag, so the last text bean and the last
        // image bean decide. A null or empty list leaves both flags false and gives -1.
        list?.forEach { bean ->
            when (bean) {
                is DragAndDropTextBean -> hasTextMask = !bean.isEmpty()
                is DragAndDropImageBean -> hasImageMask = !bean.isEmpty()
            }
        }
        // 0: text only, 1: image only, 3: text and image, -1: neither
        val pattern = when {
            hasTextMask && !hasImageMask -> 0
            !hasTextMask && hasImageMask -> 1
            hasTextMask && hasImageMask -> 3
            else -> -1
        }
        // Page "0" and zoom "false" are always sent from this path.
        reportMaskPattern(pattern, "0", "false")
    }
}
