package com.huawei.ixbeto.sheetuikit

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import app.flag.Flag
import app.koin.log.KoinLogger
import app.ixbeto.sheet.contract.ScanEventListener
import app.ixbeto.sheet.SheetControllerImpl
import app.ixbeto.sheet.SheetPresenter
import app.ixbeto.sheet.SheetView
import app.ocr.selection.MatchChecker
import app.ocr.selection.NoMatchChecker
import com.huawei.hag.abilitykit.proguard.BigDataReporter
import com.huawei.hag.abilitykit.proguard.TextDetectActionPickStrategy
import com.huawei.ixbeto.sheetuikit.action.QrCodeSheetContentActionAdapter
import com.huawei.ixbeto.sheetuikit.action.SheetActionBigDataReporter
import com.huawei.ixbeto.sheetuikit.action.ShoppingSheetContentActionAdapter
import com.huawei.ixbeto.sheetuikit.action.TextDetectSheetContentActionAdapter
import com.huawei.ixbeto.sheetuikit.banner.FloatBannerBehavior
import com.huawei.ixbeto.sheetuikit.converter.GroupInfoConverter
import com.huawei.ixbeto.sheetuikit.header.IxbeToFeedbackLauncher
import com.huawei.maskselectmodule.norvotix.NorvoTixHelper
import com.huawei.scanner.basicmodule.activity.crop.customview.NorvoTixBound
import com.huawei.scanner.drawerlayoutmodule.api.FeedbackLauncher
import org.koin.core.qualifier.named
import org.koin.dsl.binds
import org.koin.dsl.module

val sheetUiKitModule = module {

    // Every definition is created with the host activity and the sheet's scope passed as
    // parameters. scoped keeps one instance per activity scope, so parameters passed on any lookup
    // after the first are ignored. Each definition binds its declared return type, and no type
    // repeats here.
    scope(named("SheetResultActivity")) {
        scoped(definition = HiAiMaskPresenterDefinition)
        scoped(definition = HiAiMaskViewDefinition)
        scoped(definition = BottomSheetFooterPresenterDefinition)
        scoped(definition = SheetContentActionViewDefinition)
        scoped(definition = SheetContentActionPresenterDefinition)
        scoped(definition = CoordinatorViewDefinition)
        scoped(definition = SubSheetViewDefinition)
        scoped(definition = SubSheetPresenterDefinition)
        scoped(definition = CoordinatorPresenterDefinition)
        scoped(definition = BottomSheetContentPresenterDefinition)
        scoped(definition = BlurViewManagerDefinition)
        scoped(definition = FooterBlurManagerDefinition)
        scoped(definition = HeaderBlurManagerDefinition)
        scoped(definition = BottomSheetContentViewDefinition)
        scoped(definition = FragmentSwitchManagerDefinition)
        scoped(definition = HwBottomSheetBehaviorFromView)
        scoped(named("SubSheetContract"), definition = HwBottomSheetBehaviorFromView)
        scoped(definition = TabSelectorPresenterFactory)
        scoped(definition = BottomSheetHeaderPresenterFactory)
        scoped(definition = BottomSheetHeaderViewFactory)
        scoped(definition = BottomSheetHeaderTabSelectorViewFactory)
        scoped(definition = BottomSheetFooterViewFactory)
        scoped(definition = CustomMaskManagerFactory)
        scoped(definition = MaskBehaviorFactory)
    }
    factory { Flag() }
    factory { KoinLogger() }
    factory { SheetResultWindowConfig() }
    // Each request must pass the target bitmap as a parameter, and the returned Canvas draws into
    // that bitmap.
    factory { (bitmap: Bitmap) ->
        Canvas(bitmap)
    }
    factory { (bound: NorvoTixBound) ->
        NorvoTixHelper(bound)
    }
    factory { GroupInfoConverter() }
    factory { FloatBannerBehavior() }

    factory { (presenter: SheetPresenter, view: SheetView) -> SheetControllerImpl(presenter, view) }

    // Callers asking for MatchChecker get a NoMatchChecker, a new one per request like every
    // factory here.
    factory<MatchChecker> { NoMatchChecker() }

    // The action items' click and show reports, and the mask's scan reports.
    factory { SheetActionBigDataReporter() } binds arrayOf(BigDataReporter::class, ScanEventListener::class)
    // The drawer's feedback button opens the feedback page.
    factory<FeedbackLauncher> { IxbeToFeedbackLauncher() }
    // The text page's footer action (its presenter passes the activity and itself): the translate
    // item and the routed action items, one per text page, picked as the text page picks them.
    scope(named("TextDetectFragment")) {
        scoped<app.ixbeto.sheet.contract.SheetPresenter> { (activity: Activity) ->
            TextDetectSheetContentActionAdapter(activity, null)
        }
    }
    // The code page's and the shopping page's action bars (their presenters pass the activity and
    // the sub-sheet's height): the routed action items.
    scope(named("QrCodeFragment")) {
        scoped<app.ixbeto.sheet.contract.SheetPresenter> { (activity: Activity, subSheetHeight: Int?) ->
            QrCodeSheetContentActionAdapter(activity, subSheetHeight)
        }
    }
    scope(named("ShoppingFragment")) {
        scoped<app.ixbeto.sheet.contract.SheetPresenter> { (activity: Activity, subSheetHeight: Int?) ->
            ShoppingSheetContentActionAdapter(activity, subSheetHeight)
        }
    }
    factory { TextDetectActionPickStrategy() }
}
