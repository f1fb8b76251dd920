/*
 * URL result contract: its presenter keeps CopyContract's copy and opens a link for a given code
 * type, and its view adds a result tip.
 */
package com.huawei.scanner.qrcodemodule.contract

import android.content.Context
import com.huawei.scanner.qrcodemodule.bean.CodeScanStatus

interface UrlContract {
    interface View : CopyContract.View {
        /**
         * 结果提示
         */
        fun showResultToast(tipResId: Int)
    }

    interface Presenter : CopyContract.Presenter {
        /**
         * 打开URL
         *
         * @param url URL链接
         */
        fun openWeb(context: Context?, url: String?, codeType: CodeScanStatus?)
    }
}
