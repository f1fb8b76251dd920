/*
 * Copy-to-clipboard contract whose Presenter supplies a default copy method that the text, phone
 * and URL contracts inherit.
 */
package com.huawei.scanner.qrcodemodule.contract

import com.huawei.scanner.basicmodule.service.CustomClipboardManager
import com.huawei.scanner.qrcodemodule.R
import com.huawei.scanner.qrcodemodule.util.CodeModuleUtil
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

interface CopyContract {
    interface View {
        /**
         * 提示复制成功
         */
        fun showCopySuccess(tipResId: Int)
    }

    interface Presenter : KoinComponent {
        /**
         * 复制文本结果
         *
         * @param detectResult 维码识别结果
         */
        fun copy(detectResult: String?, view: View) {
            // Resolved from Koin on every call; if no CustomClipboardManager is registered, Koin
            // throws and the tip is never shown.
            val customClipboardManager: CustomClipboardManager = get()
            customClipboardManager.copyText(CodeModuleUtil.getContext(), null, detectResult)
            view.showCopySuccess(R.string.text_copy)
        }
    }
}
