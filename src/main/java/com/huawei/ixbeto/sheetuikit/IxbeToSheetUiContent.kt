/*
 * Declares the Koin dependency graph for the sheet UI content, binding interface types to concrete
 * implementations so callers resolve them by type. Factory bindings yield a new object on every
 * lookup, single bindings one shared instance for the whole Koin container, and scoped bindings
 * one instance per open scope named "ObjectFragment" or "SheetResultActivity". Bindings that
 * declare lambda parameters need those values passed, in the same order, when resolved.
 */
package com.huawei.ixbeto.sheetuikit

import android.app.Activity
import android.widget.RelativeLayout
import app.info.ContentTimestamp
import app.env.DefaultEnvironment
import app.ixbeto.launch.IxbeToStartupInfo
import app.elravik.content.ElraVikPresenter
import app.elravik.content.ElraVikView
import ocr.source.BitmapSource
import ocr.result.OcrGeometry
import ocr.result.OcrTextGeometry
import app.particle.OverseaParticleAnimator
import app.scan.bridge.ScanSettingsBridge
import app.settings.IntValueSettings
import app.ixbeto.sheet.AlwaysEnabled
import app.ixbeto.sheet.ContentIdListHolder
import app.ixbeto.sheet.ContentIdListStore
import app.ixbeto.sheet.DefaultSheetFactory
import app.ixbeto.sheet.EmptyTextProcessor
import app.ixbeto.sheet.EmptyTtsSpeaker
import app.ixbeto.sheet.ScreenshotProcessor
import app.ixbeto.sheet.SheetCallback
import app.ixbeto.sheet.SheetDataSource
import app.ixbeto.sheet.SubSheetProvider
import app.ixbeto.sheet.TextProcessor
import app.ixbeto.sheet.TrueFlagProvider
import app.ocr.result.ItemProvider
import app.ocr.result.Positionable
import app.ixbeto.sheet.contract.EmptySheetPresenter
import app.ixbeto.sheet.contract.SheetPresenter
import app.ixbeto.sheet.fragment.ItemFilter
import app.ixbeto.sheet.fragment.RejectAllFilter
import app.listener.DefaultResultSink
import app.listener.ResultSink
import app.mask.report.MaskBigDataReporterImpl
import app.mask.report.MaskReporter
import app.mask.report.SheetCallback as SheetBigDataReporter
import app.search.SearchComponent
import app.search.layout.LayoutControl
import app.search.overlay.OverlayMarker
import app.search.overlay.OverlayView
import app.ocr.selection.ReadyChecker
import app.search.view.FragmentHost
import com.huawei.hag.abilitykit.proguard.FloatBannerChecker
import com.huawei.ixbeto.sheetuikit.banner.IxbeToFloatBannerHelper
import app.sheet.view.ItemProvider as TabSelectAdapter
import app.sheet.titlebar.BottomSheetTitleBar
import app.shop.core.ShopVisibility
import app.shopping.feedback.ShoppingSessionListener
import app.shopping.feedback.ShoppingSourceFormatter
import com.huawei.ixbeto.objectsheetcontent.ObjectFragment
import com.huawei.ixbeto.objectsheetcontent.ObjectPresenter
import com.huawei.ixbeto.sheetuikit.mask.IxbeToCustomMaskAdapter
import com.huawei.ixbeto.sheetuikit.reporter.SheetBigDataReporterImpl
import com.huawei.ixbeto.sheetuikit.title.TitleViewAdapterImpl
import com.huawei.ixbeto.shoppingsheetcontent.fragment.ShoppingFragment
import com.huawei.maskselectmodule.MaskSelectPresenter
import com.huawei.scanner.hwclassify.api.TtsSpeakable
import kotlinx.coroutines.CoroutineScope
import org.koin.android.ext.koin.androidContext
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import org.koin.dsl.module

val ixbeToSheetUiContentModule = module {
    // Callers must supply the RelativeLayout as a parameter on each lookup, and a new animator is
    // built around it every time.
    factory<LayoutControl> { (layout: RelativeLayout) -> OverseaParticleAnimator(layout) }
    factory<MaskSelectPresenter> { MaskSelectPresenter() }
    factory<OcrGeometry> { OcrTextGeometry() }
    factory<TextProcessor> { EmptyTextProcessor() }
    factory<SheetPresenter> { EmptySheetPresenter() }
    factory<ShoppingFragment> { ShoppingFragment() }
    factory<ObjectFragment> { ObjectFragment() }
    // Definitions in this block exist only inside a scope created with this qualifier and live
    // until that scope is closed.
    scope(named("ObjectFragment")) {
        // Parameters are taken by position, so the view, the Scope and the CoroutineScope must be
        // passed in exactly this order.
        scoped<ElraVikPresenter> { (view: ElraVikView, scope: Scope, coroutineScope: CoroutineScope) ->
            ObjectPresenter(view, scope, coroutineScope)
        }
        // Inside this scope this definition is found before the root SheetPresenter factory above,
        // and because it is scoped it is built once per scope, so parameters passed on later
        // lookups in the same scope do not produce a new presenter.
        scoped<SheetPresenter> { (activity: Activity, value: Int) -> EmptySheetPresenter() }
    }
    factory<SubSheetProvider> { DefaultSheetFactory() }
    factory<TtsSpeakable> { EmptyTtsSpeaker() }
    // Each open scope with this qualifier holds its own instances of these bindings, so two such
    // scopes never share them.
    scope(named("SheetResultActivity")) {
        scoped<ItemProvider> { SheetContentInfoHelper() }
        scoped<ScreenshotProcessor> { QrCodeCheckerImpl() }
        scoped<ResultSink> { DefaultResultSink() }
        // The Scope here is a caller-supplied parameter, separate from the scope that owns this
        // definition.
        scoped<TabSelectAdapter> { (scope: Scope) ->
            IxbeToOverseaTabSelectAdapterImpl(scope)
        }
        scoped<FragmentHost> { (activity: Activity, scope: Scope) ->
            IxbeToCustomMaskAdapter(activity, scope)
        }
    }
    factory<ReadyChecker> { AlwaysEnabled() }
    factory<OverlayMarker> { SearchComponent() }
    factory<OverlayView> { OverlayView() }
    // Single bindings are created on first lookup and then shared by every caller until the Koin
    // container stops.
    single<SheetDataSource> { OcrResultCaptureImpl() }
    // androidContext() resolves only if Koin was started with an Android context; otherwise
    // creating this binding fails.
    single<BitmapSource> { BitmapCaptureImpl(androidContext()) }
    single<MaskReporter> { MaskBigDataReporterImpl() }
    single<SheetBigDataReporter> { SheetBigDataReporterImpl() }
    factory<ShopVisibility> { TrueFlagProvider() }
    single<ShoppingSessionListener> { ScanSettingsBridge() }
    single<IxbeToStartupInfo> { IxbeToStartupInfo() }
    factory<ShoppingSourceFormatter> { ShoppingSourceFormatter() }
    factory<BottomSheetTitleBar> { (activity: Activity) -> TitleViewAdapterImpl(activity) }
    // Shared once per container, so every SheetCallback user works with the same object.
    single<SheetCallback> { IntValueSettings() }
    factory<ItemFilter> { RejectAllFilter() }
    factory<Positionable> { SheetContentIndexMapperImpl() }
    factory<FloatBannerChecker> { IxbeToFloatBannerHelper() }
    single<ContentIdListHolder> { ContentIdListStore() }
    // A new instance on each lookup, unlike the single bindings above.
    factory<ContentTimestamp> { DefaultEnvironment() }
}
