package com.huawei.ixbeto.sheetuikit

import androidx.fragment.app.FragmentActivity
import org.koin.dsl.module

// Every definition is created with the host activity and the sheet's scope passed as parameters.
val bottomSheetHeaderModule = module {
    // scoped keeps one instance per FragmentActivity scope, so parameters passed on any lookup
    // after the first are ignored. Each definition binds its declared return type, and no type
    // repeats here.
    scope<FragmentActivity> {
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
    }
}
