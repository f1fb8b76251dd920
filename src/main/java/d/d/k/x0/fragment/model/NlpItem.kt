package d.d.k.x0.fragment.model

import com.huawei.common.bean.ocr.OcrTextResult

/**
 * Constructor parameters are not properties, so nothing is stored and equality is by identity.
 */
class NlpItem(nlpOutputText: String, resultItem: OcrTextResult?) : PageItem()
