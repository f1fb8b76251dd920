/*
 * Holds shared camera resolutions as fixed Size constants plus two mutable preview sizes that
 * other code assigns and reads. The 16:9 check compares the current preview size's height-to-width
 * ratio with that of 1920x1080.
 */
package com.huawei.scanner.basicmodule.util.camera

import android.util.Size

object CameraSizeUtil {

    //全局使用的size请在此处声明并赋值
    @JvmField
    val SIZE_1920_X_1080 = Size(1920, 1080)
    @JvmField
    val SIZE_1280_X_720 = Size(1280, 720)
    @JvmField
    val SIZE_4_TO_3_WITH_1440_X_1080 = Size(1440, 1080)
    @JvmField
    val SIZE_4_TO_3_WITH_2880_X_2160 = Size(2880, 2160)
    @JvmField
    val SIZE_4_TO_3_WITH_960_X_720 = Size(960, 720)
    val SIZE_WATCH_WITH_480_X_360 = Size(480, 360)

    //全局仅保留最优size，其余未使用的size不声明不赋值
    // 当前预览尺寸
    @JvmStatic
    var optimalPreviewSize = SIZE_4_TO_3_WITH_1440_X_1080
    @JvmStatic
    var optimal720PreviewSize = SIZE_4_TO_3_WITH_960_X_720

    @JvmStatic
    fun isPreviewSize16To9Scale(): Boolean {
        // Uses exact double equality. 1280x720 gives 0.5625 and matches; the default 1440x1080
        // gives 0.75 and does not.
        return optimalPreviewSize.height.toDouble() * 1.0 / optimalPreviewSize.width ==
            SIZE_1920_X_1080.height * 1.0 / SIZE_1920_X_1080.width
    }
}
