/*
 * Merges barcode-scan results into a page-detection response and writes the merged list back into
 * that same response object. mergeCodeScanResults first removes detection items tagged with the
 * qrcode source. It then builds new qrcode-tagged items from the scan results, with each rectangle
 * clamped to stay boundWidth away from the image edges. Remaining detection items are appended
 * only when none of the scanned codes contains their centre, so scanned items always come first in
 * the list.
 */
package com.huawei.ixbeto.ocrmodule.request

import android.graphics.Rect
import app.log.Logger
import com.huawei.hag.abilitykit.proguard.PageDetectionItem
import com.huawei.hag.abilitykit.proguard.PageRect
import com.huawei.hag.abilitykit.proguard.PageDetectionResponseBean
import com.huawei.ixbeto.ocrmodule.R
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil
import com.huawei.scanner.basicmodule.util.picture.BitmapUtil
import com.huawei.scanner.codescanmodule.entities.CodeScanInfo
import com.huawei.scanner.codescanmodule.utils.CodeScanResult
import java.math.BigDecimal
import java.util.ArrayList

class AssembleDataHelper {
    // 扫码区域与边界保持的距离
    val boundWidth by lazy {
        val resources = BaseAppUtil.getContext()?.resources?.run {
            getDimension(R.dimen.rect_bound_width).toInt()
        }
        resources ?: 0
    }

    private val demanded = BigDecimal(0.5)

    // 边界处理
    fun clampRect(rect: Rect, width: Int, height: Int): PageRect {
        Logger.info("AssembleDataHelper", "code scan rect is ${rect}")
        val bottom = if (rect.bottom > height - boundWidth) {
            Logger.info("AssembleDataHelper", "bottom exceed")
            height - boundWidth
        } else {
            rect.bottom
        }
        val left = if (rect.left < boundWidth) {
            Logger.info("AssembleDataHelper", "left exceed")
            boundWidth
        } else {
            rect.left
        }
        val right = if (rect.right > width - boundWidth) {
            Logger.info("AssembleDataHelper", "right exceed")
            width - boundWidth
        } else {
            rect.right
        }
        val top = if (rect.top < boundWidth) {
            Logger.info("AssembleDataHelper", "top exceed")
            boundWidth
        } else {
            rect.top
        }
        return PageRect(
            bottom = bottom,
            left = left,
            right = right,
            top = top
        )
    }

    /**
     * 将扫码的结果与页面检测的结果进行组合封装
     * 评估扫码结果的位置信息，丢弃页面检测中可能会出现重复的内容
     */
    fun mergeCodeScanResults(pageDetectionCloudResponseBean: PageDetectionResponseBean,
                             codeScanResult: CodeScanResult,
                             width: Int,
                             height: Int): PageDetectionResponseBean {
        // Without data there is nothing to merge, so the response is returned untouched.
        val data = pageDetectionCloudResponseBean.data ?: return pageDetectionCloudResponseBean
        val pages = data.pages
        // 过滤中可能会出现二码
        val sources = pages?.filter {
            it?.source != SOURCE_QRCODE
        }

        val filteredOCRSources = sources as MutableList<PageDetectionItem?>?
        // 当前二码信息
        val codeScanItems = buildQrCodeItems(codeScanResult, width, height).toMutableList<PageDetectionItem?>()
        // 丢弃与扫码结果位置重叠的页面检测数据
        if (!filteredOCRSources.isNullOrEmpty()){
            codeScanItems.addAll(filterOverlappingItems(codeScanResult,filteredOCRSources))
        }
        // 原列表存在时原地替换，否则设置新列表
        if (pages == null) {
            data.pages = codeScanItems
        } else {
            pages.clear()
            pages.addAll(codeScanItems)
        }

        // 这是引用内的数据
        return pageDetectionCloudResponseBean
    }

    fun filterOverlappingItems(
        result: CodeScanResult,
        list: List<PageDetectionItem?>
    ): List<PageDetectionItem?> {
        val buffer = mutableListOf<PageDetectionItem?>()
        list.forEach {
            var shouldKeep = true
            // Missing edges default to 0, and a null item or null rect passes a null Rect to the
            // centre test.
            val pageDetectRect = it?.rect?.let { that ->
                Rect(
                    that.left ?: 0,
                    that.top ?: 0,
                    that.right ?: 0,
                    that.bottom ?: 0
                )
            }
            Logger.info("AssembleDataHelper", "pageDetectRect is ${pageDetectRect}")
            // This loop uses every raw scan entry, including NO_RESULT entries and unclamped
            // rectangles. One enclosing code is enough to drop the item.
            for (code in result.codeScanInfo) {
                if (BitmapUtil.judgeWhetherCenterPointOfSourceRectInTargetRect(
                        pageDetectRect,
                        code.positionRect
                    )
                ) {
                    shouldKeep = false
                }
            }
            Logger.info("AssembleDataHelper", "keep data is ${shouldKeep}")
            if (shouldKeep) {
                buffer.add(it)
            }
        }
        return buffer
    }

    /**
     * 封装二维码服务的返回结果
     */
    fun buildQrCodeItems(
        codeScanResult: CodeScanResult,
        width: Int,
        height: Int
    ): MutableList<PageDetectionItem> {
        val codeScanItems = ArrayList<PageDetectionItem>() // 当前二码信息
        val result = ArrayList<CodeScanInfo>()
        // Entries typed NO_RESULT produce no item.
        codeScanResult.codeScanInfo.forEach { code ->
            if (code.type != "NO_RESULT") {
                result.add(code)
            }
        }
        result.forEach { code ->
            // 清理边界
            val positionRect = code.positionRect
            // A code without a position still yields an item, but with a null rect.
            val calculateRect = if (positionRect != null) {
                clampRect(positionRect, width, height)
            } else {
                null
            }
            // 只有 harmony_text 类型保留，其他码类型置空
            val pageDetectionItem = PageDetectionItem(
                type = if (code.type != "harmony_text") {
                    ""
                } else {
                    "harmony_text"
                },
                rect = calculateRect,
                source = SOURCE_QRCODE
            )
            codeScanItems.add(pageDetectionItem)
        }
        return codeScanItems
    }

    companion object {
        /**
         * Tag placed on items built from scans; mergeCodeScanResults uses it to strip them before
         * re-merging.
         */
        private const val SOURCE_QRCODE = "qrcode"
    }
}
