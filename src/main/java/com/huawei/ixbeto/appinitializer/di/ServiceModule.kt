/*
 * Registers a Koin module whose three bindings each create a new instance per request; the bottom
 * sheet launcher takes a Context parameter.
 */
package com.huawei.ixbeto.appinitializer.di

import android.content.Context
import com.huawei.hag.abilitykit.proguard.ServiceComponent
import com.huawei.ixbeto.BottomSheetLauncher
import com.huawei.ixbeto.reporter.ServiceBigDataReporter
import org.koin.dsl.module

val serviceModule = module {
    factory { ServiceBigDataReporter() }

    factory { ServiceComponent() }

    /**
     * BottomSheetLauncher
     *
     * Lifecycle: Factory
     */
    factory { (context: Context) -> BottomSheetLauncher(context) }
}
