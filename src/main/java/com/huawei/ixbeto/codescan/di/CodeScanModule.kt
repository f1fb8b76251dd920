/*
 * Koin definitions for code scanning. Each is a factory, so every resolution builds a new
 * instance, and the recognizer takes the view reference supplied as a parameter at injection.
 */
package com.huawei.ixbeto.codescan.di

import com.huawei.hag.abilitykit.proguard.HiAiAbility
import com.huawei.hag.abilitykit.proguard.IxbeToClickConfig
import com.huawei.hag.abilitykit.proguard.QrCodeIdentifyView
import com.huawei.hag.abilitykit.proguard.QrCodeRecognizer
import java.lang.ref.WeakReference
import org.koin.core.module.Module
import org.koin.dsl.module

val codeScanModule: Module = module {
    factory { (viewReference: WeakReference<QrCodeIdentifyView>) -> QrCodeRecognizer(viewReference) }
    factory { HiAiAbility(get()) }
    factory { IxbeToClickConfig() }
}
