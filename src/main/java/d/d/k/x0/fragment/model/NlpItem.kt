package d.d.k.x0.fragment.model

import com.huawei.common.bean.ocr.OcrTextResult

/**
 * Plain text for a page, with the recognised text it came from, if any; equality is by identity.
 */
class NlpItem(val nlpOutputText: String, val resultItem: OcrTextResult?) : PageItem()
