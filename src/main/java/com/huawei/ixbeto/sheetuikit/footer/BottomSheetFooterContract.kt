/*
 * Declares the view and presenter sides of the bottom-sheet footer: the presenter mirrors the
 * view's operations and also remembers the current footer adapter, which it hands with the OCR
 * selection to the view.
 */
package com.huawei.ixbeto.sheetuikit.footer

import app.ocr.selection.OcrSelection

interface BottomSheetFooterContract {
    interface View {
        fun updateFooterContent(footerAdapter: FooterAdapter, maskStatus: OcrSelection)
        fun hideFooter()
        fun showFooter()
        fun initFooter()
        fun adaptViewWhenScreenChange()
        fun getVisibleFooterHeight(): Int
    }

    interface Presenter {
        /**
         * Update footer adapter and footerView content.
         */
        fun updateFooterAdapter(footerAdapter: FooterAdapter, maskStatus: OcrSelection)
        fun getCurrentFooterAdapter(): FooterAdapter
        fun hideFooter()
        fun initFooter()
        fun adaptViewWhenScreenChange()
        fun getVisibleFooterHeight(): Int
    }
}
