/*
 * Builds the footer's item views from the current OCR selection state.
 */
package com.huawei.ixbeto.sheetuikit.footer

import android.view.View
import app.ocr.selection.OcrSelection

interface FooterAdapter {
    fun getFooterItems(maskStatus: OcrSelection): List<View>
}
