/*
 * Wraps an Android Rect so it can be passed as SharedData, with getDataClass reporting this class.
 */
package com.huawei.common.microblog.bean

import android.graphics.Rect
import com.huawei.scanner.basicmodule.bean.SharedData
import java.io.Serializable

data class RectWrapper (
    val rect: Rect
) : Serializable, SharedData {
    override fun getDataClass(): Class<*> {
        return RectWrapper::class.java
    }
}
