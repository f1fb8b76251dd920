/*
 * Registers the Koin bindings for lite text detection, its screenshot variant and the result
 * screen's helpers and marketing data. Two named scopes each bind their own session, detector and
 * OCR ability, so a caller must resolve them from a scope opened with the matching qualifier.
 * Entries with a parameter list read their Context, Scope or source string positionally from what
 * the caller passes at resolution. Single entries are shared across the Koin application, while
 * factory entries are rebuilt on every request.
 */
package com.huawei.ixbeto.litedetection.di

import android.content.Context
import com.huawei.hag.abilitykit.proguard.BannerDataProvider
import com.huawei.hag.abilitykit.proguard.BlurImageCapture
import com.huawei.hag.abilitykit.proguard.FeatureConfigUpdateHelper
import com.huawei.hag.abilitykit.proguard.ImageChecker
import com.huawei.hag.abilitykit.proguard.LiteDetectionAbility
import com.huawei.hag.abilitykit.proguard.LiteDetectionConfig
import com.huawei.hag.abilitykit.proguard.LiteDetectionController
import com.huawei.hag.abilitykit.proguard.LiteDetectionEventBus
import com.huawei.hag.abilitykit.proguard.LiteDetectionSession
import com.huawei.hag.abilitykit.proguard.LiteDetectionSessionImpl
import com.huawei.hag.abilitykit.proguard.LiteDetectionStateHolder
import com.huawei.hag.abilitykit.proguard.LiteDetectionStore
import com.huawei.hag.abilitykit.proguard.LastResultSink
import com.huawei.hag.abilitykit.proguard.LiteDetector
import com.huawei.hag.abilitykit.proguard.MarketingManager
import com.huawei.hag.abilitykit.proguard.ResultSink
import com.huawei.hag.abilitykit.proguard.ScreenShotLiteDetector
import com.huawei.hag.abilitykit.proguard.ScreenShotSessionImpl
import com.huawei.hag.abilitykit.proguard.SkillLauncher
import com.huawei.hag.abilitykit.proguard.TextExtractOptions
import com.huawei.hag.abilitykit.proguard.UriValidator
import com.huawei.hiai.vision.visionkit.text.config.VisionTextConfiguration
import com.huawei.ixbeto.IxbeToMarketingDataFetcher
import com.huawei.ixbeto.litedetection.central.LiteDetectorImpl
import com.huawei.ixbeto.litedetection.central.ScreenShotLiteDetectorImpl
import com.huawei.ixbeto.litedetection.config.BlurImageCaptureImpl
import com.huawei.ixbeto.litedetection.datareport.TextExtractDataReporter
import com.huawei.ixbeto.litedetection.datareport.TextExtractImageViewDataReporter
import com.huawei.ixbeto.litedetection.detect.LiteDetectionOcrWrapperImpl
import com.huawei.ixbeto.litedetection.detect.OcrLiteDetectionAbility
import com.huawei.ixbeto.litedetection.helper.FeatureConfigUpdateHelperImpl
import com.huawei.ixbeto.litedetection.helper.UriHelper
import com.huawei.ixbeto.litedetection.service.LiteDetectionBinder
import com.huawei.ixbeto.litedetection.service.ScreenshotLiteDetectionBinder
import com.huawei.ixbeto.textdetectmodule.banner.TextMarketingFetcher
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import org.koin.dsl.module

val liteDetectionModule = module {
    // Scoped entries here are built at most once per scope instance and live as long as that
    // scope.
    scope(named("LiteDetectionService")) {
        scoped<LiteDetectionSession> { (context: Context) -> LiteDetectionSessionImpl(context) }
        // Parameters are matched by position, so the caller must pass the Scope first and the
        // Context second.
        scoped<LiteDetector> { (scope: Scope, context: Context) -> LiteDetectorImpl(scope, context) }
        scoped<LiteDetectionAbility> { (context: Context) -> OcrLiteDetectionAbility(context) }
    }
    // Covers the same three roles as the lite scope, but with screenshot implementations of the
    // session and detector, and this scope keeps its own ability instance.
    scope(named("ScreenShotDetectionService")) {
        scoped<LiteDetectionSession> { (context: Context) -> ScreenShotSessionImpl(context) }
        scoped<ScreenShotLiteDetector> { (scope: Scope, context: Context) -> ScreenShotLiteDetectorImpl(scope, context) }
        scoped<LiteDetectionAbility> { (context: Context) -> OcrLiteDetectionAbility(context) }
    }
    factory { (scope: Scope, context: Context) ->
        LiteDetectionBinder(scope, context)
    }
    factory { (scope: Scope, context: Context) ->
        ScreenshotLiteDetectionBinder(scope, context)
    }
    factory<LiteDetectionController> { (context: Context) ->
        LiteDetectionOcrWrapperImpl(context)
    }
    // Bound only under the ResultSink type, so callers must ask for the interface, and all of them
    // get the same instance.
    single<ResultSink> { LastResultSink() }
    single { UriHelper() }
    factory { ImageChecker() }
    factory { SkillLauncher() }
    // ImageChecker is also offered as UriValidator, and each request under either type builds a
    // new checker.
    factory<UriValidator> { ImageChecker() }
    single { TextExtractDataReporter() }
    factory { LiteDetectionConfig() }
    factory { VisionTextConfiguration.Builder() }
    scope(named("SheetResultActivity")) {
        // Resolvable only from a SheetResultActivity scope, and it yields a new capture on each
        // request there.
        factory<BlurImageCapture> { BlurImageCaptureImpl() }
    }
    factory { TextExtractOptions() }
    // Callers must pass the source string, and each request builds a reporter bound to that
    // source.
    factory { (source: String) -> TextExtractImageViewDataReporter(source) }
    // Each request gets a fresh state holder, whereas the store and event bus below each stay one
    // shared instance.
    factory { LiteDetectionStateHolder() }
    single { LiteDetectionStore() }
    single { LiteDetectionEventBus() }
    factory<FeatureConfigUpdateHelper> {
        FeatureConfigUpdateHelperImpl()
    }
    // The result screen's marketing data (the listed activityModule binds the two fetchers too).
    single { TextMarketingFetcher() }
    factory { IxbeToMarketingDataFetcher() }
    single { MarketingManager() }
    factory { BannerDataProvider() }
}
