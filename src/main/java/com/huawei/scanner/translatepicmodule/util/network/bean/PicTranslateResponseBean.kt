/*
 * Response body whose nullable abilityResult holds the translated regions; success depends only on
 * the inherited getCode() value matching a fixed cloud code.
 */
package com.huawei.scanner.translatepicmodule.util.network.bean

import com.google.gson.annotations.SerializedName
import com.huawei.scanner.networkmodule.bean.BasicResultBean

/**
 * 智能翻译图片检测文本参数数据类
 *
 */
data class PicTranslateResponseBean(
    /**
     * 翻译检测结果
     */
    @field:SerializedName("abilityResult")
    val abilityResult: AbilityResult?
) : BasicResultBean() {

    companion object {
        private const val CLOUD_CODE_SUCCESS = "0000000000"
    }

    /**
     * 如果云侧返回码是成功的，则视为请求成功
     *
     * @return 是否成功
     */
    fun isSuccess(): Boolean {
        // Exact string match, so any other code yields false, and abilityResult is not checked.
        return getCode() == CLOUD_CODE_SUCCESS
    }
}
