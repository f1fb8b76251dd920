/*
 * Registers the keyguard types with Koin, mostly as factories that build a fresh instance on each
 * request.
 */
package com.huawei.scanner.keyguardmodule.di

import com.huawei.scanner.keyguardmodule.app.KeyguardSecurityStatus
import com.huawei.scanner.keyguardmodule.app.KeyguardUnlock
import com.huawei.scanner.keyguardmodule.app.KeyguardUnlockListener
import com.huawei.scanner.keyguardmodule.engine.KeyguardEngine
import com.huawei.scanner.keyguardmodule.engine.KeyguardFaceProcess
import org.koin.dsl.module

val keyguardModule = module {
    factory { KeyguardFaceProcess() }
    factory { KeyguardEngine() }
    factory { KeyguardUnlock() as KeyguardUnlockListener }
    // A single, so every caller shares one status instance.
    single { KeyguardSecurityStatus() }
}
