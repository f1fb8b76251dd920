package com.huawei.base.ui.widget.gestureimageview.di

import android.content.Context
import android.view.ScaleGestureDetector
import app.gesture.animation.FlingAnimator
import app.gesture.animation.ZoomAnimator
import app.gesture.bounds.DefaultZoomBoundsCalculator
import app.gesture.bounds.ZoomBoundsCalculator
import app.gesture.state.GestureState
import app.gesture.zoom.GestureConfig
import app.gesture.zoom.ProportionalZoomLevels
import app.selection.state.ScaleHandler
import com.huawei.base.ui.widget.gestureimageview.view.GestureImageView
import org.koin.dsl.bind
import org.koin.dsl.module

/**
 * Koin definitions for the gesture image view and its helpers.
 */
val gestureImageViewModule = module {
    // Each view gets its own gesture state.
    factory { GestureState() }
    factory { DefaultZoomBoundsCalculator() } bind ZoomBoundsCalculator::class
    factory { (view: ScaleHandler) -> FlingAnimator(view) }
    factory { (view: ScaleHandler) -> ZoomAnimator(view) }
    // Callers must supply context and listener through parametersOf, in this order.
    factory { (context: Context, listener: ScaleGestureDetector.OnScaleGestureListener) -> ScaleGestureDetector(context, listener) }
    factory { (context: Context) ->
        GestureImageView(context)
    }
    // The only single here: every view that resolves the config shares one instance, while each
    // factory above builds a new object on each resolution.
    single<GestureConfig> { ProportionalZoomLevels() }
}
