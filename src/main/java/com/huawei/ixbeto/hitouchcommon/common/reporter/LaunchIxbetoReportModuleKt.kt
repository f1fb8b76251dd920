/*
 * Koin module that registers one shared IxbetoLaunchAndExitReporter, which the reporters obtain
 * through get().
 */
@file:JvmName("LaunchIxbetoReportModuleKt")

package com.huawei.ixbeto.hitouchcommon.common.reporter

import org.koin.dsl.module

/**
 * koin依赖注入模块, 用于注入HitouchLaunchAndExitReporter实例
 */
val lauchIxbetoModule = module {
    single { IxbetoLaunchAndExitReporter() }
}
