package com.huawei.ixbeto.sheetuikit

import app.ixbeto.sheet.DisabledFlag
import app.ixbeto.sheet.Flag
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * 以Flag类型提供DisabledFlag实例
 */
val DisabledFlagFactory: Scope.(ParametersHolder) -> Flag = { DisabledFlag() }
