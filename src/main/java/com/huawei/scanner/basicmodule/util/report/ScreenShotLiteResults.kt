package com.huawei.scanner.basicmodule.util.report

/**
 * screenshot lite results.
 *
 */
object ScreenShotLiteResults {
    /**
     * 上报的模式类型，默认为true
     */
    var modeType: Boolean = true
}
