/*
 * Builds a view intent for a deep link whose URI string is looked up by key in the bundled JSON
 * file named below.
 */
package com.huawei.scanner.paymodule.launcher

import android.content.Intent
import android.net.Uri
import app.util.JsonValueFetchUtil
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil

object PayMethodLaunchHelper {

    private const val CODE_SCAN_URL_JSON = "code_scan_url.json"

    fun getLaunchIntentByDeeplink(key: String): Intent {
        val uri =
            Uri.parse(JsonValueFetchUtil.getValue(BaseAppUtil.getContext(), CODE_SCAN_URL_JSON, key))
        return Intent(Intent.ACTION_VIEW, uri).apply {
            // The new-task flag lets the intent start an activity from a context that is not an
            // activity.
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
    }
}
