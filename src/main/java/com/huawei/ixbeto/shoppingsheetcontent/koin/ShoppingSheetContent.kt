/*
 * Declares the Koin module that wires the shopping result sheet. Presenters, the data source,
 * feedback helpers and the double-check fragment live in the named "ShoppingFragment" scope, while
 * fragments, dialogs and request objects are built anew on each lookup. Callers open that scope
 * first, then resolve its entries with parametersOf values in the exact order each lambda
 * destructures them. ShoppingStateHolder and ShoppingAssistantApiWrapper are singles, so every
 * scope and caller shares one instance of each.
 */
package com.huawei.ixbeto.shoppingsheetcontent.koin

import android.app.Activity
import android.content.Context
import android.view.View
import app.shopping.factory.ShoppingFragmentFactory
import app.shopping.feedback.ShoppingCardCallback
import app.shopping.feedback.ShoppingCardCallbackAdapter
import app.shopping.feedback.ShoppingFeedbackReporter
import app.shopping.query.ShoppingDataSource
import app.shopping.state.ShoppingStateHolder
import app.shopping.state.api.ShoppingApiTag
import app.shop.view.ShopBannerPresenter
import app.shop.view.ShoppingViewContract
import app.shop.view.ShopDisplayView
import com.huawei.ixbeto.shoppingsheetcontent.contract.ShoppingBannerPresenter
import com.huawei.ixbeto.shoppingsheetcontent.contract.ShoppingPresenter
import com.huawei.ixbeto.shoppingsheetcontent.feedback.ShoppingSubBottomSheetCreator
import com.huawei.ixbeto.shoppingsheetcontent.fragment.EmptyFragment
import com.huawei.ixbeto.shoppingsheetcontent.fragment.ShoppingH5Fragment
import com.huawei.ixbeto.shoppingsheetcontent.fragment.ShoppingNativeFragment
import com.huawei.ixbeto.shoppingsheetcontent.fragment.ShoppingPetalFragment
import com.huawei.ixbeto.shoppingsheetcontent.fragment.ShoppingTitleFragment
import com.huawei.ixbeto.shoppingsheetcontent.model.ShoppingModelImpl
import com.huawei.ixbeto.shoppingsheetcontent.reporter.ShoppingAssistantBigDataReporter
import com.huawei.ixbeto.shoppingsheetcontent.shoppingassistant.ScanShoppingAssistantCardViewHolder
import com.huawei.ixbeto.shoppingsheetcontent.shoppingassistant.request.ShoppingAssistantApiWrapper
import com.huawei.ixbeto.shoppingsheetcontent.shoppingassistant.request.ShoppingAssistantImplRequest
import com.huawei.ixbeto.shoppingsheetcontent.view.ShopDoubleCheckFragment
import com.huawei.ixbeto.shoppingsheetcontent.view.ShoppingResultPagePresenter
import com.huawei.scanner.dialog.DownloadDialog
import com.huawei.scanner.shoppingmodule.manager.ShoppingManager
import kotlinx.coroutines.CoroutineScope
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import org.koin.dsl.module

val shoppingSheetContentModule = module {
    // Each scoped entry is created once per scope instance and then cached. Parameters passed on
    // later lookups in the same scope are ignored, so the first resolver fixes them.
    scope(named("ShoppingFragment")) {
        // Bound to the ShopBannerPresenter interface, so callers must ask for that type.
        // Parameters go display view, Koin scope, then coroutine scope.
        scoped<ShopBannerPresenter> { (shopResultInfo: ShopDisplayView, scope: Scope, coroutineScope: CoroutineScope) -> ShoppingPresenter(shopResultInfo, scope, coroutineScope) }
        scoped { ShoppingFeedbackReporter() }
        // Registered under its concrete type because no type argument is given. The presenter
        // parameter is expected to be the ShopBannerPresenter resolved above from the same scope.
        scoped { (presenter: ShopBannerPresenter, coroutineScope: CoroutineScope) -> ShoppingBannerPresenter(presenter, coroutineScope) }
        scoped<ShoppingViewContract> { (activity: Activity, view: View, shopResultInfo: ShopDisplayView) -> ShoppingResultPagePresenter(activity, view, shopResultInfo) }
        // Takes no parameters, so everything in one scope that asks for ShoppingDataSource gets
        // the same ShoppingModelImpl.
        scoped<ShoppingDataSource> { ShoppingModelImpl() }
        scoped { (shopResultInfo: ShopDisplayView) -> ShopDoubleCheckFragment(shopResultInfo) }
        scoped { (activity: Activity, scope: Scope) -> ShoppingSubBottomSheetCreator(activity, scope) }
    }

    // Factories return a fresh object on every get, so nothing below is shared between two lookups
    // unless it is declared as single.
    factory {
        ShoppingManager()
    }
    factory {
        ShoppingTitleFragment()
    }
    factory { (shopResultInfo: ShopDisplayView) ->
        ShoppingNativeFragment(shopResultInfo)
    }
    factory { (shopResultInfo: ShopDisplayView) ->
        ShoppingH5Fragment(shopResultInfo)
    }
    factory { (shopResultInfo: ShopDisplayView) ->
        ShoppingPetalFragment(shopResultInfo)
    }
    factory<ShoppingFragmentFactory> { (shopResultInfo: ShopDisplayView) ->
        ShoppingFragmentFactory(shopResultInfo)
    }
    factory<EmptyFragment> {
        EmptyFragment()
    }
    factory<ShoppingCardCallback> { ShoppingCardCallbackAdapter() }
    factory<DownloadDialog> { (activity: Activity) ->
        DownloadDialog(activity)
    }
    factory<ScanShoppingAssistantCardViewHolder> {(context: Context) ->
        ScanShoppingAssistantCardViewHolder(context)
    }
    // There is one instance for the whole Koin application and it outlives any ShoppingFragment
    // scope. Any state held here survives that scope being closed.
    single<ShoppingStateHolder> {
        ShoppingStateHolder()
    }
    factory { ShoppingAssistantBigDataReporter() }
    // A new ShoppingAssistantImplRequest is created per lookup under the ShoppingApiTag type,
    // whereas the wrapper below is one shared instance.
    factory<ShoppingApiTag> { ShoppingAssistantImplRequest() }
    single<ShoppingAssistantApiWrapper> { ShoppingAssistantApiWrapper() }
}
