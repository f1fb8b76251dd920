/*
 * Koin module for ixbeto: the engine and face process are built anew for each request, unlocking
 * continues without a keyguard, and KeyguardSecurityStatus is kept as one shared instance.
 */
@file:JvmName("KeyguardModuleInIxbetoKt")

package com.huawei.scanner.keyguardmodule.di

import com.huawei.scanner.keyguardmodule.app.KeyguardSecurityStatus
import com.huawei.scanner.keyguardmodule.app.KeyguardUnlockInIxbeto
import com.huawei.scanner.keyguardmodule.app.KeyguardUnlockListener
import com.huawei.scanner.keyguardmodule.engine.KeyguardEngine
import com.huawei.scanner.keyguardmodule.engine.KeyguardFaceProcess

import org.koin.dsl.module

val keyguardModuleInIxbeto = module {
    factory { KeyguardFaceProcess() }
    factory { KeyguardEngine() }
    factory { KeyguardUnlockInIxbeto() as KeyguardUnlockListener }
    single { KeyguardSecurityStatus() }
}
