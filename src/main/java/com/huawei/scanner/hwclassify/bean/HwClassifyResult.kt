/*
 * Wraps a classification outcome: either an error code made by createError, or one or more view
 * beans with error code zero.
 */
package com.huawei.scanner.hwclassify.bean

import kotlin.jvm.JvmStatic

/**
* 绑定数据
*
*/
class HwClassifyResult private constructor(errorCode: Int) {
    var result: BaseViewBean? = null
    var results = arrayListOf<BaseViewBean>()

    /**
     * 错误码
     */
    val errorCode: Int

    companion object {
        @JvmStatic
        fun createError(errorCode: Int): HwClassifyResult {
            return HwClassifyResult(errorCode)
        }
    }

    constructor(viewBean: BaseViewBean?) : this(0) {
        result = viewBean
    }

    constructor(viewBeans: ArrayList<BaseViewBean>) : this(0) {
        // Expects a non-empty list; its first bean also becomes result.
        result = viewBeans[0]
        results = viewBeans
    }

    init {
        this.errorCode = errorCode
    }
}
