/*
 * Hilt binding that makes every KeyguardUnlockListener in the singleton component resolve to
 * KeyguardUnlock, which checks the real keyguard state.
 */
package com.huawei.scanner.keyguardmodule.di

import com.huawei.scanner.keyguardmodule.app.KeyguardUnlock
import com.huawei.scanner.keyguardmodule.app.KeyguardUnlockListener

import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

@Module
@InstallIn(SingletonComponent::class)
abstract class KeyguardHiltModule {

    @Binds
    abstract fun bindKeyguardUnlock(keyguardUnlock: KeyguardUnlock): KeyguardUnlockListener
}
