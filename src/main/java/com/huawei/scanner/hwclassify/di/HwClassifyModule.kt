/*
 * Registers the classification components with Koin: the renderer and the converter get a new
 * instance on each lookup, and the engine is one shared singleton.
 */
package com.huawei.scanner.hwclassify.di

import android.app.Activity
import com.huawei.scanner.hwclassify.api.HwClassifyEngine
import com.huawei.scanner.hwclassify.api.JsRenderImpl
import com.huawei.scanner.hwclassify.convert.HagToBaseViewBeanConvert
import com.huawei.scanner.hwclassify.viewholder.HwCloudViewHolder
import java.lang.ref.WeakReference
import org.koin.dsl.module

val hwClassifyModule = module {
    factory { JsRenderImpl() }
    factory { HagToBaseViewBeanConvert() }
    single { HwClassifyEngine() }
    // The caller must pass the message and the weak activity reference, in this order, when it
    // resolves a card message.
    factory { (message: String, context: WeakReference<Activity>) ->
        HwCloudViewHolder.CardMessageImpl(message, context)
    }
}
