package com.huawei.base.di

import com.huawei.android.os.VibratorEx
import org.koin.core.module.Module

/**
 * Koin definitions for the vibrator.
 */
val vibratorModule:Module.() -> Unit = {
    factory {
        // A factory definition, so each injection gets a new VibratorEx.
        VibratorEx()
    }
}
