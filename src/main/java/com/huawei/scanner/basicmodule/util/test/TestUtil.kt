/*
 * Reports the testing state of an activity, and it always returns false whatever the intent extra
 * holds.
 */
package com.huawei.scanner.basicmodule.util.test

import android.app.Activity

/**
 * 测试工具类
 *
 */
object TestUtil {

    /**
     * 读取Activity的测试标记
     * @return 当前始终返回false
     */
    @JvmStatic
    fun isActivityTesting(activity: Activity?): Boolean {
        activity?.intent?.getBooleanExtra("isTesting", false)
        return false
    }
}
