/*
 * Provides one StateHolder instance, shared by every Koin injection of it.
 */
package com.huawei.base.di

import app.util.StateHolder
import org.koin.dsl.module

/**
 * StatusRecordModule
 */
val statusRecordModule = module {
    single { StateHolder() }
}
