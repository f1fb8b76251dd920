/*
 * Holds a parsed server response whose optional result carries an info string, cloud details, or a
 * failure described by category, code, desc and ext.
 */
package com.huawei.scanner.hwclassify.bean

import com.huawei.scanner.networkmodule.bean.BasicResultBean

/**
 * 数据类，包括服务卡数据和搜索数据结果
 *
 */
data class HwHagServerResultBean(val result: ResultBean?) : BasicResultBean() {
    data class ResultBean(
        val hagResultInfos: String?,
        val details: CloudDetailsResult?,
        val failedResponse: FailedResponse?
    )

    data class FailedResponse(
            val category: String?,
            val code: String?,
            val desc: String?,
            val ext: String?
    )
}
