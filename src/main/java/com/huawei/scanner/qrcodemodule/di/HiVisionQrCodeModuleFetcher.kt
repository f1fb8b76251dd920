/*
 * Supplies the Koin definitions for the QR code feature, found through the ARouter path below.
 * Each read of module joins the shared qrCodeCommonModule list with a new module of presenter and
 * factory bindings.
 */
package com.huawei.scanner.qrcodemodule.di

import app.koin.KoinModuleProvider
import codescan.callback.ScanResultCallback
import com.alibaba.android.arouter.facade.annotation.Route
import com.huawei.scanner.hivisioncommon.camera.CameraApi
import com.huawei.scanner.hivisioncommon.rxbus.RxBus
import com.huawei.scanner.qrcodemodule.qrcode.QrCodeBigDataReporterImpl
import com.huawei.scanner.qrcodemodule.qrcode.QrCodePreviewProvider
import com.huawei.scanner.qrcodemodule.qrcode.view.QrCodePreviewPresenter
import com.huawei.scanner.qrcodemodule.contract.CodeSelectContract
import com.huawei.scanner.qrcodemodule.util.CameraQrCodeIntentHandler
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.dsl.module

@Route(path = "/CodeBusiness/QrCodeKoinModuleFetcher")
class HiVisionQrCodeModuleFetcher : KoinModuleProvider {

    // Builds a fresh module list on every access.
    override val module: List<Module>
        get() = qrCodeCommonModule + listOf(module {
            // The presenter lives once per open scope with this qualifier, built with the RxBus
            // from the graph, and cannot be resolved outside such a scope.
            scope(named("scannerActivityScopeQualifier")) {
                scoped<QrCodePreviewPresenter> { QrCodePreviewPresenter(get<RxBus>()) }
            }


            // The caller must pass the CameraApi as a definition parameter, and each resolution
            // builds a new provider.
            factory<QrCodePreviewProvider> { (cameraApi: CameraApi) ->
                QrCodePreviewProvider(cameraApi)
            }

            factory<ScanResultCallback> { QrCodeBigDataReporterImpl() }

            // These three pass the current scope and the supplied parameters to helper functions
            // that build the instance.
            factory<CodeSelectContract.View> { CodeSelectViewDefinition(this, it) }
            factory<CodeSelectContract.Presenter> { CodeSelectPresenterDefinition(this, it) }
            factory<CameraQrCodeIntentHandler> { CameraQrCodeIntentHandlerDefinition(this, it) }
        })

}
