/*
 * Runs second-level classification on the cropped image, handing the HW engine a category hint
 * derived from the first-level CV result and service data built from its label string. The whole
 * call is bounded by withTimeoutOrNull, so going past 8000 ms returns null rather than throwing.
 * mapCategory turns the CV main category into that hint by chaining four filters in a fixed order,
 * each passing a category through or replacing it.
 */
package com.huawei.ixbeto.objectsheetcontent.model.level2classify

import app.log.Logger
import app.util.PackageUtil
import app.elravik.classify.level2.Level2ClassifyData
import app.elravik.classify.level2.Level2ClassifyProcessor
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil
import com.huawei.scanner.basicmodule.util.basic.toSuspendResult
import com.huawei.scanner.basicmodule.util.business.ProductUtils
import com.huawei.scanner.basicmodule.util.report.ReportCloudDataUtil
import com.huawei.scanner.cvclassify.bean.CvClassifyResult
import com.huawei.scanner.hwclassify.api.HwClassifyEngine
import com.huawei.scanner.hwclassify.bean.HwClassifyResult
import kotlinx.coroutines.withTimeoutOrNull
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class HwObjectClassifierImpl : Level2ClassifyProcessor, KoinComponent {

    private val hwEngine: HwClassifyEngine by inject()

    override suspend fun process(feature: Level2ClassifyData): HwClassifyResult? {
        return withTimeoutOrNull(LEVEL2_TIMEOUT) {
            Logger.logInfo(TAG, "classify")
            val bitmap = feature.imageSelectData.croppedBitmap
            // This is null when there is no CV result, and it is passed to getServiceData as it
            // stands.
            val classifyLabels = feature.cvClassifyResult?.classifyLabelsString
            val categoryTemp = mapCategory(feature.cvClassifyResult)
            val flowable = hwEngine.doHwClassify(bitmap, categoryTemp, ReportCloudDataUtil.getServiceData(classifyLabels), null)
            flowable.toSuspendResult()
        }
    }

    // Maps the CV main category to the category hint passed to the HW classifier.
    private fun mapCategory(cvClassifyResult: CvClassifyResult?): Int {
        // A missing CV result or a missing main category yields -2 without running any of the
        // filters.
        val mainCategory = cvClassifyResult?.mainCategory ?: return DEFAULT_INVALID_VALUE
        if (cvClassifyResult == null) {
            return DEFAULT_INVALID_VALUE
        }
        // Order matters: the region filter runs after filterCategoryOne, so a 0 promoted to 109
        // can still become -2. For example, main category 0 with 109 in its category set gives
        // 109, then -2 in the Russia region.
        return excludeCategoryThree(mainCategory)
                .let { filterCategoryOne(it, cvClassifyResult) }
                .let { filterRuleExclude(it) }
                .let { filterRussiaCategory(it) }
    }

    /**
     * For example, main category 3 becomes -2, while any other value passes unchanged.
     */
    private fun excludeCategoryThree(category: Int) = if (category == 3) DEFAULT_INVALID_VALUE else category

    private fun filterCategoryOne(category: Int, cvClassifyResult: CvClassifyResult): Int {
        return if (category == 0 && CvClassifyResult.containsCategory(cvClassifyResult.category, CATEGORY_MINI_GAME)) {
            CATEGORY_MINI_GAME
        } else {
            category
        }
    }

    /**
     * Only 109 is affected: it becomes -2 in the Russia region and passes elsewhere, and all other
     * values pass through.
     */
    private fun filterRussiaCategory(category: Int) = if (category != CATEGORY_MINI_GAME || !ProductUtils.isRussiaRegion()) category else DEFAULT_INVALID_VALUE

    /**
     * Category 110 becomes -2 only while running inside the com.huawei.ixbeto package. Elsewhere
     * it passes through.
     */
    private fun filterRuleExclude(category: Int) = if ((category != CATEGORY_CHATBOT) || !(PackageUtil.isCurrentPackage(BaseAppUtil.getContext(), "com.huawei.ixbeto"))) {
        category
    } else {
        DEFAULT_INVALID_VALUE
    }

    companion object {
        private const val TAG = "HwObjectClassifierImpl"
        private const val LEVEL2_TIMEOUT = 8000L
        private const val DEFAULT_INVALID_VALUE = -2
        private const val CATEGORY_MINI_GAME = 109
        private const val CATEGORY_CHATBOT = 110
    }
}
