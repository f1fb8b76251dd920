package com.huawei.base.ui.widget.gestureimageview.di

import android.content.Context
import android.view.ScaleGestureDetector
import app.gesture.zoom.GestureConfig
import com.huawei.base.ui.widget.gestureimageview.view.GestureImageView
import com.huawei.hag.abilitykit.proguard.GestureBoundsHelper
import com.huawei.hag.abilitykit.proguard.GestureImageController
import com.huawei.hag.abilitykit.proguard.GestureImageHandler
import com.huawei.hag.abilitykit.proguard.GestureImageStore
import com.huawei.hag.abilitykit.proguard.GestureImageStoreImpl
import com.huawei.hag.abilitykit.proguard.GestureMatrixState
import org.koin.dsl.module

/**
 * Koin definitions for the gesture image view and its helpers.
 */
val gestureImageViewModule = module {
    // Each view gets its own matrix state.
    factory { GestureMatrixState() }
    factory { GestureBoundsHelper() }
    factory { (config: GestureConfig) -> GestureImageController(config) }
    factory { (config: GestureConfig) -> GestureImageHandler(config) }
    // Callers must supply context and listener through parametersOf, in this order.
    factory { (context: Context, listener: GestureImageView.GestureScaleListener) -> ScaleGestureDetector(context, listener) }
    factory { (context: Context) ->
        GestureImageView(context)
    }
    // The only single here: every view that resolves the store shares one instance, while each
    // factory above builds a new object on each resolution.
    single<GestureImageStore> { GestureImageStoreImpl() }
}
