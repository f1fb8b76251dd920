/*
 * Supplies no footer items, so the footer view hides itself whatever the selection.
 */
package com.huawei.ixbeto.sheetuikit.footer

import android.view.View
import app.ocr.selection.OcrSelection

class EmptyFooterAdapter : FooterAdapter {
    override fun getFooterItems(maskStatus: OcrSelection): List<View> {
        return emptyList()
    }
}
