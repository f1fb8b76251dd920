/*
 * Declares a Koin dependency module for privacy-protect text detection: factories build a fresh
 * presenter, view, detector, processor or renderer on each lookup, while singles keep one shared
 * instance for the app's lifetime. Callers pass the activity, context, render view, data source or
 * view through parametersOf when resolving.
 */
package com.huawei.ixbeto.privacyprotect

import android.app.Activity
import android.content.Context
import androidx.fragment.app.FragmentActivity
import com.huawei.hag.abilitykit.proguard.ChatBitmapProcessor
import com.huawei.hag.abilitykit.proguard.CommonBitmapProcessor
import com.huawei.hag.abilitykit.proguard.MosaicBitmapProcessor
import com.huawei.hag.abilitykit.proguard.MosaicPainter
import com.huawei.hag.abilitykit.proguard.MosaicProcessor
import com.huawei.hag.abilitykit.proguard.PrivacyDataSource
import com.huawei.hag.abilitykit.proguard.PrivacyMosaicDetector
import com.huawei.hag.abilitykit.proguard.PrivacyProtectState
import com.huawei.hag.abilitykit.proguard.PrivacyProtectView
import com.huawei.hag.abilitykit.proguard.SceneGuideConfig
import com.huawei.hag.abilitykit.proguard.MosaicProtectRenderView
import com.huawei.hiai.privacyrecg.PrivacyDetector
import com.huawei.ixbeto.privacyprotect.mosaic.PrivacyMosaicDetectorImpl
import com.huawei.ixbeto.privacyprotect.mosaic.PrivacyMosaicRecognizeImpl
import com.huawei.ixbeto.privacyprotect.render.PaintRenderImpl
import com.huawei.ixbeto.privacyprotect.render.RectRenderImpl
import org.koin.dsl.module

val privacyProtectTextDetectModule =
    module {
        factory { (activity: Activity) -> PrivacyProtectTextDetectPresenter(activity) }
        factory { (activity: FragmentActivity) -> PrivacyProtectTextDetectView(activity) }
        // Every consumer gets this same reporter instance.
        single { PrivacyProtectReporter() }
        // The cast registers this under the PrivacyMosaicDetector type, so callers must request
        // the interface, not the implementation class.
        factory { (context: Context) ->
            PrivacyMosaicDetectorImpl(context) as PrivacyMosaicDetector
        }
        // Because this is a single, it is built with the context from the first lookup, and
        // contexts passed on later lookups are ignored.
        single { (context: Context) -> PrivacyMosaicRecognizeImpl(context) }
        factory { PrivacyProtectState() }
        factory { PrivacyProtectBitmapHelper() }
        // Both renderers take the same parameter type, so Koin tells them apart by the requested
        // class.
        factory { (render: MosaicProtectRenderView) -> PaintRenderImpl(render) }
        factory { (render: MosaicProtectRenderView) -> RectRenderImpl(render) }
        factory { (context: Context) -> PrivacyDetector(context) }
        factory { (dataSource: PrivacyDataSource) -> MosaicProcessor(dataSource) }
        factory { (dataSource: PrivacyDataSource) -> MosaicPainter(dataSource) }
        factory { (view: PrivacyProtectView) -> CommonBitmapProcessor(view) }
        factory { (view: PrivacyProtectView) -> ChatBitmapProcessor(view) }
        // Unlike the other two bitmap processors, this one needs no parameters.
        factory { MosaicBitmapProcessor() }
        single { SceneGuideConfig() }
    }
