/*
 * Koin module whose factory builds a new GuideUserJumper for every lookup.
 */
@file:JvmName("PermissionModuleKt")

package com.huawei.scanner.basicmodule.di

import com.huawei.scanner.basicmodule.permission.GuideUserJumper
import org.koin.dsl.module

val permissionJumperModule = module {
    factory {
        GuideUserJumper()
    }
}
