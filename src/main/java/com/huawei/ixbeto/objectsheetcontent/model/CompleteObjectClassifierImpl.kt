/*
 * Classifies a bitmap in two stages: a CV classifier produces a first result, which is adjusted
 * and then passed with the bitmap to a level-2 processor. Both results are combined into one. Both
 * processors are injected lazily through Koin. The adjustment depends on the running package and
 * the region configuration, and it changes the CV result object in place.
 */
package com.huawei.ixbeto.objectsheetcontent.model

import app.elravik.classify.Level1ClassifyProcessor
import app.elravik.classify.cv.CvClassifyProcessor
import app.elravik.classify.level2.Level2ClassifyData
import app.elravik.classify.level2.Level2ClassifyProcessor
import app.elravik.classify.level2.Level2ClassifyResult
import d.d.k.x0.fragment.model.BitmapItem
import app.util.PackageUtil
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil
import com.huawei.scanner.basicmodule.util.business.CustomConfigurationUtil
import com.huawei.scanner.cvclassify.bean.CvClassifyResult
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

internal class CompleteObjectClassifierImpl : Level1ClassifyProcessor, KoinComponent {

    private val cvClassifier: CvClassifyProcessor by inject()
    private val wikiClassifier: Level2ClassifyProcessor by inject()

    /**
     * Returns null whenever the level-2 processor yields null, even if the CV step produced a
     * result. A null CV result is passed on unchanged to the level-2 step.
     */
    override suspend fun process(item: BitmapItem): Level2ClassifyResult? {
        val cvResult = cvClassifier.process(item)
        // adjustMainCategory returns the same object it was given, so the combined result below
        // carries the remapped category. For example, mainCategory 1 in the scanner package
        // becomes -2 both here and in the returned result.
        val level2Data = Level2ClassifyData(item, adjustMainCategory(cvResult))
        val hwResult = wikiClassifier.process(level2Data)
        if (hwResult != null) {
            return Level2ClassifyResult(hwResult, cvResult)
        }
        return null
    }

    /**
     * IxbeTo counts only outside the Chinese zone.
     */
    private fun isIxbeToAvailable(): Boolean =
        PackageUtil.isCurrentPackage(
            BaseAppUtil.getContext(), "com.huawei.ixbeto"
        ) &&
            !CustomConfigurationUtil.isChineseZone()

    /**
     * True in the scanner package whatever the zone. In the other package it is true only outside
     * the Chinese zone, and it is false in any other package.
     */
    private fun isScannerOrIxbeToAvailable(): Boolean =
        PackageUtil.isCurrentPackage(
            BaseAppUtil.getContext(),
            "com.huawei.scanner"
        ) || isIxbeToAvailable()

    // Main category 1 is remapped to -2 when running in the scanner, or in IxbeTo outside the Chinese zone.
    private fun adjustMainCategory(result: CvClassifyResult?): CvClassifyResult? {
        if (result == null) {
            return null
        }
        // Only the value 1 is remapped; every other value, including -2, passes through untouched.
        if (
            result.mainCategory == 1 &&
            isScannerOrIxbeToAvailable()
        ) {
            result.mainCategory = -2
        }
        return result
    }
}
