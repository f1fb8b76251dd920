package com.huawei.scanner.basicmodule.util.toast

import android.content.Context

/**
 * 风控提示语信息
 *
 */
interface RiskControlToastModel {
    /**
     * 展示风控Toast
     *
     * @param context 上下文
     */
    fun showToast(context: Context?)
}
