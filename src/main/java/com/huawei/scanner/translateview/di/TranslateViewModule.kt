/*
 * Registers Koin factories that build the translate screen's views on demand, each lookup creating
 * a new instance from parameters the caller passes through parametersOf.
 */
package com.huawei.scanner.translateview.di

import android.content.Context
import android.view.GestureDetector
import android.widget.FrameLayout
import com.huawei.base.ui.widget.gestureimageview.view.GestureImageView
import com.huawei.scanner.translateview.view.InterceptFrameLayout
import com.huawei.scanner.translateview.view.TranslateContentView
import com.huawei.scanner.translateview.view.TranslateView
import org.koin.core.qualifier.named
import org.koin.dsl.module

/**
 * Qualifier names keep the two GestureImageView factories apart, since both return the same type.
 */
const val TRANSLATE_IMAGE_VIEW = "TRANSLATE_IMAGE_VIEW"

const val ORIGIN_IMAGE_VIEW = "ORIGIN_IMAGE_VIEW"

// Translate view dependency injection module
val translateViewModule = module(createdAtStart = false) {
    // View factories
    factory { (context: Context) -> InterceptFrameLayout(context) }
    // Bound to the TranslateView type, so callers must resolve TranslateView rather than
    // TranslateContentView.
    factory<TranslateView> { (layout: FrameLayout) -> TranslateContentView(layout) }
    factory(named(ORIGIN_IMAGE_VIEW)) { (context: Context) -> GestureImageView(context) }
    factory(named(TRANSLATE_IMAGE_VIEW)) { (context: Context) -> GestureImageView(context) }
    // Parameters are read by position, so callers must pass the context first and the listener
    // second.
    factory { (context: Context, listener: GestureDetector.SimpleOnGestureListener) -> GestureDetector(context, listener) }
}
