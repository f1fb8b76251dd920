package com.huawei.scanner.util

import android.content.Context
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil

/**
 * Opens a clicked link in the browser.
 */
class BrowserClickDispatcher {
    fun goToBrowser(context: Context?, url: String?) {
        BaseAppUtil.goToBrowser(context, url, true)
    }
}
