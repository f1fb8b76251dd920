package app.elravik.classify.level2

import app.elravik.classify.ClassifyProcessor
import com.huawei.scanner.hwclassify.bean.HwClassifyResult

/**
 * May return null.
 */
interface Level2ClassifyProcessor : ClassifyProcessor<Level2ClassifyData, HwClassifyResult?> {
}
