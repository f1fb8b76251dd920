package com.huawei.ixbeto.sheetuikit

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * 创建SheetResultWindowConfig
 */
val SheetResultWindowConfigFactory: Scope.(ParametersHolder) -> SheetResultWindowConfig = { SheetResultWindowConfig() }
