/*
 * Koin module that creates a new NotificationController for every injection.
 */
package com.huawei.common.pushkit

import org.koin.core.module.Module
import org.koin.dsl.module

val pushKitModule : Module = module {
    factory { NotificationController() }
}
