/*
 * Immutable pairing of a required HwClassifyResult with an optional CvClassifyResult, which is
 * what Level1ClassifyProcessor yields.
 */
package app.elravik.classify.level2

import com.huawei.scanner.cvclassify.bean.CvClassifyResult
import com.huawei.scanner.hwclassify.bean.HwClassifyResult

data class Level2ClassifyResult(
    val hwClassifyResult: HwClassifyResult,
    val cvClassifyResult: CvClassifyResult?,
)
