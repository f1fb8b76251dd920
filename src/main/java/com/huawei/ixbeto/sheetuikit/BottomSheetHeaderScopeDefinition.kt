/*
 * Registers the bottom-sheet UI graph as Koin scoped definitions: the views, presenters, blur
 * managers, two sheet behaviors and the state controller. Each lambda runs lazily on the first
 * get() for its type and then serves that one instance for the life of the scope. Because
 * resolution is lazy, the order of definitions here does not matter. Each get() resolves by type,
 * or by type plus qualifier, at that moment. Inflater-backed views and the sheet behaviors reach
 * into the same shared instances, so a change to one definition affects every consumer of that
 * type in the scope.
 */
package com.huawei.ixbeto.sheetuikit

import android.content.Context
import android.view.LayoutInflater
import androidx.fragment.app.FragmentManager
import app.ixbeto.sheet.SheetView
import app.ixbeto.sheet.blur.FooterBlurManager
import app.ixbeto.sheet.blur.HeaderBlurManager
import app.ixbeto.sheet.contract.SheetController
import app.ixbeto.sheet.contract.SheetStateController
import d.d.k.x0.fragment.FragmentSwitchManager
import app.listener.ResultListener
import app.listener.ResultObserver
import app.sheet.state.SheetStateListener
import app.sheet.state.SheetStateObserver
import app.sheet.view.BottomSheetView
import com.huawei.ixbeto.sheetuikit.blur.BlurViewManager
import com.huawei.ixbeto.sheetuikit.content.BottomSheetContentPresenter
import com.huawei.ixbeto.sheetuikit.content.BottomSheetContentView
import com.huawei.ixbeto.sheetuikit.footer.BottomSheetFooterPresenter
import com.huawei.ixbeto.sheetuikit.footer.BottomSheetFooterView
import com.huawei.ixbeto.sheetuikit.mask.common.HiAiMaskPresenterImpl
import com.huawei.ixbeto.sheetuikit.mask.common.HiAiMaskViewImpl
import com.huawei.ixbeto.sheetuikit.mask.common.MaskBehavior
import com.huawei.ixbeto.sheetuikit.mask.custom.CustomMaskManager
import com.huawei.ixbeto.sheetuikit.mask.text.TextDetectMaskBehavior
import com.huawei.ixbeto.sheetuikit.mask.text.TextDetectMaskFragment
import com.huawei.ixbeto.sheetuikit.tabselector.TabSelectorPresenter
import com.huawei.scanner.basicmodule.activity.crop.customview.NorvoTixBound
import com.huawei.scanner.basicmodule.receiver.ScreenOffReceiver
import com.huawei.scanner.drawerlayoutmodule.HwBottomSheetBehavior
import org.koin.core.qualifier.named
import org.koin.dsl.ScopeDSL

/**
 * koin进行DI，描述通过Scope时如何创建对象
 */
val BottomSheetHeaderScopeDefinition: ScopeDSL.() -> Unit = {
    // HiAiMaskPresenterImpl，Scoped表明其创建方法和生命周期
    scoped<HiAiMaskPresenterImpl> {
        // One instance per scope, so MaskBehavior and NorvoTixBound both get this same
        // presenter.
        HiAiMaskPresenterImpl(
            get(),
            get<HiAiMaskViewImpl>(),
            get(),
            get(),
            get()
        )
    }
    
    scoped<HiAiMaskViewImpl> {
        // The presenter asks for this type explicitly, so it always receives this scope's single
        // view instance.
        HiAiMaskViewImpl()
    }
    
    scoped<TextDetectMaskFragment> {
        // A single fragment instance is shared by the "SubSheetContract" behavior and
        // TextDetectMaskBehavior, so both act on the same fragment.
        TextDetectMaskFragment()
    }
    
    scoped<CustomMaskManager> {
        CustomMaskManager()
    }
    
    scoped<BottomSheetView> {
        // Needs a LayoutInflater from this scope or a parent. The same view goes to SheetView and
        // to the unqualified HwBottomSheetBehavior.
        BottomSheetView(
            get<LayoutInflater>()
        )
    }

    scoped<ResultObserver> {
        // The argument type is inferred from ResultObserver's constructor.
        ResultObserver(
            get()
        )
    }
    
    scoped<ResultListener> {
        ResultListener()
    }
    
    scoped<TabSelectorPresenter> {
        TabSelectorPresenter()
    }
    
    scoped<BottomSheetFooterView> {
        BottomSheetFooterView(
            get<LayoutInflater>()
        )
    }
    
    scoped<BottomSheetFooterPresenter> {
        BottomSheetFooterPresenter()
    }

    scoped<SheetStateController> {
        // Takes the unqualified behavior, which belongs to the main sheet and not the sub-sheet.
        // One controller instance is shared by SheetController, both state wrappers and
        // ScreenOffReceiver.
        SheetStateController(
            get(),
            get<HwBottomSheetBehavior>(),
            get()
        )
    }

  scoped<SheetController> {
    SheetController(get<SheetView>(), get<SheetStateController>())
  }

  scoped<SheetView> {
    // Uses the qualified sub-sheet behavior. Dropping named() would silently switch it to the main
    // sheet's behavior.
    SheetView(
        get(),
        get<HwBottomSheetBehavior>(named("SubSheetContract")),
        get(),
        get<HeaderBlurManager>(),
        get<BottomSheetView>(),
        get<BottomSheetFooterView>(),
        get<FooterBlurManager>()
    )
  }
    
    scoped {
        // With no type argument, Koin binds the lambda's return type, SheetStateObserver.
        SheetStateObserver(
            get<SheetStateController>()
        )
    }

    scoped {
        // Wraps the same SheetStateController instance as the observer above.
        SheetStateListener(
            get<SheetStateController>()
        )
    }

    scoped<CoordinatorPresenter> {
        CoordinatorPresenter(
            get(),
            get()
        )
    }

    scoped<BottomSheetContentPresenter> {
        BottomSheetContentPresenter()
    }

    scoped<BlurViewManager> {
        BlurViewManager()
    }

    scoped<FooterBlurManager> {
        FooterBlurManager(
            get()
        )
    }

    scoped<HeaderBlurManager> {
        // Receives the scope's one BlurViewManager.
        HeaderBlurManager(
            get(),
            get<BlurViewManager>()
        )
    }

    scoped<BottomSheetContentView> {
        BottomSheetContentView(get<LayoutInflater>())
    }

    scoped<FragmentSwitchManager> {
        // Requires a FragmentManager to be resolvable when first requested.
        FragmentSwitchManager(
            get<FragmentManager>()
        )
    }

    scoped<HwBottomSheetBehavior> {
        // The main-sheet behavior, which is the only definition returned by a plain
        // get<HwBottomSheetBehavior>().
        HwBottomSheetBehavior(
            get<Context>(),
            get(),
            get<BottomSheetView>(),
            get()
        )
    }
    
    scoped<HwBottomSheetBehavior>(named("SubSheetContract")) {
        // Same type as above, so only the "SubSheetContract" qualifier lets get() pick this
        // instance, which is tied to TextDetectMaskFragment.
        HwBottomSheetBehavior(
            get<Context>(),
            get(),
            get<TextDetectMaskFragment>(),
            get()
        )
    }

    scoped<MaskBehavior> { MaskBehavior(get<HiAiMaskPresenterImpl>()) }
    scoped<TextDetectMaskBehavior> { TextDetectMaskBehavior(get<TextDetectMaskFragment>(), get<HwBottomSheetBehavior>(named("SubSheetContract"))) }
    scoped<NorvoTixBound> { NorvoTixBound(get<HiAiMaskPresenterImpl>()) }

    scoped<ScreenOffReceiver> {
        ScreenOffReceiver(get<SheetStateController>())
    }
}
