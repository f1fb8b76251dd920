package com.huawei.scanner.hwclassify.viewholder

import android.app.Activity
import java.lang.ref.WeakReference

/**
 * 接口 - 提供activity
 *
 */
interface ActivitySuppliedHolder {
    /**
     * 设置弱引用Activity
     *
     * @param activity 弱引用Activity
     */
    fun setActivity(activity: WeakReference<Activity>)
}
