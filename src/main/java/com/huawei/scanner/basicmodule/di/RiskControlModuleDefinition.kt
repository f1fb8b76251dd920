package com.huawei.scanner.basicmodule.di

import com.huawei.scanner.basicmodule.util.toast.RiskControlToastHelper
import com.huawei.scanner.basicmodule.util.toast.RiskControlToastModel
import org.koin.dsl.module

/**
 * 风控模块实体类
 *
 */
val riskControlModule = module {
    // 风控弹框
    factory<RiskControlToastModel> { RiskControlToastHelper() }
}
