/*
 * Registers Koin bindings for account access, both as factories, so every injection creates a new
 * AccountAccessorImpl or AccountImpl.
 */
@file:JvmName("AccountModuleKt")

package com.huawei.base.di

import com.huawei.base.account.AccountAccessorImpl
import com.huawei.hag.abilitykit.proguard.Account
import com.huawei.hag.abilitykit.proguard.AccountAccessor
import com.huawei.hag.abilitykit.proguard.AccountImpl
import org.koin.dsl.module

val accountModule = module {
    factory<AccountAccessor> {
        AccountAccessorImpl()
    }
    factory<Account> {
        AccountImpl()
    }
}
