/*
 * Mutable pairing of a selected BitmapItem with its optional CvClassifyResult.
 */
package app.elravik.classify.level2

import com.huawei.scanner.cvclassify.bean.CvClassifyResult
import d.d.k.x0.fragment.model.BitmapItem

data class Level2ClassifyData(
    var imageSelectData: BitmapItem,
    var cvClassifyResult: CvClassifyResult?,
)
