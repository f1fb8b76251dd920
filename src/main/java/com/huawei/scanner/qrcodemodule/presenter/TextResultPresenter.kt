/*
 * Handles text results: copy reports an event to BasicReporterUtil, then passes the content and
 * the view to the two-argument copy.
 */
package com.huawei.scanner.qrcodemodule.presenter

import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil
import com.huawei.scanner.basicmodule.util.report.BasicReporterUtil
import com.huawei.scanner.qrcodemodule.contract.TextContract
import org.koin.core.component.KoinComponent

class TextResultPresenter(private val textResultFragment: TextContract.View) : TextContract.Presenter, KoinComponent {

    fun copy(content: String?) {
        BasicReporterUtil.report(BaseAppUtil.getContext(), 16)
        copy(content, textResultFragment)
    }
}
