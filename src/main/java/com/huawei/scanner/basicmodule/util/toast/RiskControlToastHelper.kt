package com.huawei.scanner.basicmodule.util.toast

import android.content.Context
import org.koin.core.component.KoinComponent

/**
 * 风控提示语信息
 *
 */
class RiskControlToastHelper : RiskControlToastModel, KoinComponent {
    // 显示Toast
    override fun showToast(context: Context?) {
    }
}
