/*
 * Supplies the QR code bottom sheet's Koin modules through a routed provider. It returns a module
 * with factories for the loading view and fragment and a scope named "QrCodeFragment", plus the
 * shared module. Each scope instance builds its presenter and scanner once, from parameters passed
 * in when they are resolved.
 */
package com.huawei.ixbeto.codescanbottomsheet.component

import android.content.Context
import app.koin.KoinModuleProvider
import codescan.result.QrCodePresenter
import app.scanner.BitmapScanner
import codescan.view.CodeScanPresenterView
import codescan.view.CodeScanViewCallback
import codescan.view.loading.LoadingViewProvider
import com.alibaba.android.arouter.facade.annotation.Route
import com.huawei.ixbeto.codescanbottomsheet.QrCodeFragment
import com.huawei.ixbeto.codescanbottomsheet.codescan.di.commonCodeScanBottomSheetModule
import com.huawei.ixbeto.codescanbottomsheet.model.QrCodeModelImpl
import kotlinx.coroutines.CoroutineScope
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import org.koin.dsl.module

@Route(path = "/CodeScanBottomSheet/QrCodeBottomSheetModuleFetcher")
class QrCodeBottomSheetModuleFetcher : KoinModuleProvider {
    /**
     * This is a getter, so each read builds a new list and new Module objects.
     */
    override val module: List<Module> get() =
        listOf(
            module {
                factory { LoadingViewProvider() }
                factory { QrCodeFragment() }
                scope(named("QrCodeFragment")) {
                    // Presenter dependencies are passed in as parameters when the scope resolves it
                    scoped<CodeScanPresenterView> { (callback: CodeScanViewCallback, scope: Scope, coroutineScope: CoroutineScope) ->
                        QrCodePresenter(callback, scope, coroutineScope)
                    }
                    // Resolving BitmapScanner needs a Context parameter. Within one scope, the
                    // Context given first decides the instance that is kept.
                    scoped<BitmapScanner> { (context: Context) -> QrCodeModelImpl(context) }
                }
            }, commonCodeScanBottomSheetModule,
        )

    override fun init(context: Context?) = super.init(context)
}
