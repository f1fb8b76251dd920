package com.huawei.scanner.hivisioncommon.transformation

/**
 * 双击变焦
 */
interface DoubleTabZoom {

    /**
     * 双击变焦
     */
    fun onDoubleTapZoom()

}
