/*
 * Level-1 classifier that skips the CV step entirely. It hands the bitmap to the injected level-2
 * processor together with a freshly constructed default CV result, and wraps any answer with that
 * same default result.
 */
package com.huawei.ixbeto.objectsheetcontent.model

import d.d.k.x0.fragment.model.BitmapItem
import app.elravik.classify.Level1ClassifyProcessor
import app.elravik.classify.level2.Level2ClassifyData
import app.elravik.classify.level2.Level2ClassifyProcessor
import app.elravik.classify.level2.Level2ClassifyResult
import com.huawei.scanner.cvclassify.bean.CvClassifyResult
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class WikiOnlyObjectClassifier : Level1ClassifyProcessor, KoinComponent {

    private val wikiClassifier: Level2ClassifyProcessor by inject()

    override suspend fun process(item: BitmapItem): Level2ClassifyResult? {
        // The same default object is sent to the level-2 step and returned in the combined result.
        val cvResult = CvClassifyResult()
        val hwResult = wikiClassifier.process(Level2ClassifyData(item, cvResult))
        // A null from the level-2 processor makes the whole result null.
        if (hwResult != null) {
            return Level2ClassifyResult(hwResult, cvResult)
        }
        return null
    }
}
