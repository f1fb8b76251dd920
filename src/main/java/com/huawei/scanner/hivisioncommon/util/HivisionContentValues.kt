package com.huawei.scanner.hivisioncommon.util

/**
 * 保存本页面需要用到上下文信息的类，易于维护.
 */
object HivisionContentValues {

    /**
     * bundle中传入fragmentManager的key名
     */
    const val SCANNER_FRAGMENT_RESULT_TAG = "SCANNER_FRAGMENT_RESULT_TAG"

    /**
     * fragment标识名
     */
    const val SCANNER_FRAGMENT_FUNCTION_BAR_TAG = "SCANNER_FRAGMENT_FUNCTION_BAR_TAG"
}
