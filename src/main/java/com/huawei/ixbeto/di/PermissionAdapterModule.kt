/*
 * Registers one shared PermissionAdapter instance in Koin for injection elsewhere.
 */
package com.huawei.ixbeto.di

import com.huawei.scanner.basicmodule.permission.PermissionAdapter
import org.koin.core.module.Module
import org.koin.dsl.module

val permissionModule: Module = module {
    single { PermissionAdapter() }
}
