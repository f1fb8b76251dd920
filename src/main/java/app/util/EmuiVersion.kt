/*
 * Returns the device's EMUI SDK level as read from BuildEx.VERSION.
 */
package app.util

import com.huawei.android.os.BuildEx

object EmuiVersion {
    @JvmStatic
    fun getEmuiSdkInt(): Int {
        return BuildEx.VERSION.EMUI_SDK_INT
    }
}
