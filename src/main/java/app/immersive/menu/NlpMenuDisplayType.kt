/*
 * NLP menu state, displayable whenever its NluInfo is non-null.
 */
package app.immersive.menu

import com.huawei.common.bean.ocr.OcrTextResult

data class NlpMenuDisplayType(
    val nluInfo: OcrTextResult.NluInfo?
) : MenuDisplayType {
    override fun isDisplayable(): Boolean {
        return nluInfo != null;
    }
}
