/*
 * Declares one callback that opens a feedback page from an activity with a request code.
 */
package com.huawei.scanner.drawerlayoutmodule.api

import android.app.Activity

interface FeedbackLauncher {
    /**
     * 反馈桥接，跳转反馈界面
     *
     * @param activity 需要跳转的Activity
     */
    fun launchFeedbackPage(activity: Activity, requestCode: Int)
}
