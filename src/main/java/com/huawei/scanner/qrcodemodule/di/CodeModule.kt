/*
 * Registers the QR code feature's object graph with Koin, so other code can resolve scanner,
 * result-view, network, reporting and dialog objects by type. Each lambda passes the resolving
 * Koin scope (this) and the caller's parameter holder (it) to a matching builder function. A
 * builder can therefore pull further dependencies from the container and also read values supplied
 * at the call site. Definitions are resolved lazily, so their order here does not matter and a
 * builder may depend on a type declared further down. The module takes effect only after it is
 * loaded into a started Koin container.
 */
package com.huawei.scanner.qrcodemodule.di

import com.huawei.scanner.codescanmodule.ScanEngine
import com.huawei.scanner.qrcodemodule.bean.CodeScanStatus
import com.huawei.scanner.qrcodemodule.cloudserver.CloudImageUploader
import com.huawei.scanner.qrcodemodule.cloudserver.CloudRuleListUpdateApi
import com.huawei.scanner.qrcodemodule.cloudserver.mode.CloudRulesUpdate
import com.huawei.scanner.qrcodemodule.codeexpress.mode.CodeExpressInfoQuery
import com.huawei.scanner.qrcodemodule.codeshopping.contract.CodeShoppingContract
import com.huawei.scanner.qrcodemodule.codeshopping.httpconnect.CodeHttpRequests
import com.huawei.scanner.qrcodemodule.codeshopping.httpconnect.CodeServerClient
import com.huawei.scanner.qrcodemodule.codeshopping.mode.CodeShoppingResultMode
import com.huawei.scanner.qrcodemodule.contract.TelContract
import com.huawei.scanner.qrcodemodule.contract.TextContract
import com.huawei.scanner.qrcodemodule.contract.UrlContract
import com.huawei.scanner.qrcodemodule.contract.WifiContract
import com.huawei.scanner.qrcodemodule.presenter.CameraQrCodeProcessor
import com.huawei.scanner.qrcodemodule.presenter.QrCodeJumper
import com.huawei.scanner.qrcodemodule.presenter.QrCodeToastHandler
import com.huawei.scanner.qrcodemodule.presenter.QrcodeProcessor
import com.huawei.scanner.qrcodemodule.qrcode.checker.HonorPcAssistantIntentChecker
import com.huawei.scanner.qrcodemodule.report.CameraCodeDataReporter
import com.huawei.scanner.qrcodemodule.util.AppRouter
import com.huawei.scanner.qrcodemodule.util.CodeBusinessBigDataReport
import com.huawei.scanner.qrcodemodule.util.CodeScanAnimator
import com.huawei.scanner.qrcodemodule.util.CustomWifiManager
import com.huawei.scanner.qrcodemodule.util.ExpressFaHelper
import com.huawei.scanner.qrcodemodule.util.HmsInfoHelper
import com.huawei.scanner.qrcodemodule.util.InstantIntentProcessor
import com.huawei.scanner.qrcodemodule.util.JumpAssistant
import com.huawei.scanner.qrcodemodule.util.QrCodeReportBigData
import com.huawei.scanner.qrcodemodule.util.QrCodeRequestSourceChecker
import com.huawei.scanner.qrcodemodule.util.TlvUtil
import com.huawei.scanner.qrcodemodule.util.ToastAndDialogAssistant
import com.huawei.scanner.qrcodemodule.util.VenueCodeJudgeHelper
import com.huawei.scanner.qrcodemodule.util.WifiTimeCount
import com.huawei.scanner.qrcodemodule.view.CodeDownloadDialog
import com.huawei.scanner.qrcodemodule.view.CodeHwToast
import com.huawei.scanner.qrcodemodule.view.CodeSelectBigDataReporter
import com.huawei.scanner.qrcodemodule.view.CodeSelectIntentParser
import com.huawei.scanner.qrcodemodule.view.CodeThirdPartyDialog

import org.koin.dsl.module

/**
 * The QR code module: each definition is built by its *Factory or *Definition object, which calls
 * the real constructor (with the parameters the caller passes, where the class takes any).
 * The camera preview's own definitions (multi-code selection, camera intent handling) stand in
 * HiVisionQrCodeModuleFetcher, beside the preview presenter they serve.
 */
val qrcodeModule = module {
    // A factory runs its builder again on every get or inject call and returns a new object, so
    // nothing is shared between callers unless a builder reuses something itself. Parameters
    // passed with parametersOf reach the builder as it on each call.
    factory<AppRouter> { AppRouterFactory(this, it) }
    factory<CodeExpressInfoQuery> { CodeExpressInfoQueryFactory(this, it) }
    // As a single, the report object is built on the first request and then cached. Parameters
    // given on any later request never reach the builder, so only the first caller's values shape
    // it.
    single<QrCodeReportBigData> { QrCodeReportBigDataDefinition(this, it) }
    // The single rule from the line above applies here too: there is one shared source checker for
    // the whole container, built with whatever parameters the first requester supplied.
    single<QrCodeRequestSourceChecker> { QrCodeRequestSourceCheckerDefinition(this, it) }
    factory<CloudImageUploader> { CloudImageUploaderFactory(this, it) }
    factory<CodeBusinessBigDataReport> { CodeBusinessBigDataReportFactory(this, it) }
    factory<CustomWifiManager> { CustomWifiManagerFactory(this, it) }
    // The view and presenter for each result kind (telephone, text, URL, Wi-Fi, shopping) are
    // bound separately, both as factories. A view and a presenter resolved in two calls are
    // therefore two fresh, independent objects, and any link between them is made by the caller or
    // the builders, not by the container.
    factory<TelContract.View> { TelResultViewFactory(this, it) }
    factory<TelContract.Presenter> { TelResultPresenterFactory(this, it) }
    factory<TextContract.View> { TextResultViewFactory(this, it) }
    factory<TextContract.Presenter> { TextResultPresenterFactory(this, it) }
    factory<UrlContract.View> { UrlResultViewFactory(this, it) }
    factory<UrlContract.Presenter> { UrlResultPresenterFactory(this, it) }
    factory<WifiContract.View> { WifiResultViewFactory(this, it) }
    factory<WifiContract.Presenter> { WifiResultPresenterFactory(this, it) }
    factory<WifiTimeCount> { WifiTimeCountFactory(this, it) }
    factory<CodeShoppingResultMode> { CodeShoppingResultModeFactory(this, it) }
    factory<CodeShoppingContract.View> { CodeShoppingResultViewFactory(this, it) }
    factory<CodeShoppingContract.Presenter> { CodeShoppingResultPresenterFactory(this, it) }
    factory<CodeHttpRequests> { CodeHttpRequestsFactory(this, it) }
    // All requests share one CodeServerClient, while CodeHttpRequests just above is rebuilt for
    // every injection.
    single<CodeServerClient> { CodeServerClientFactory(this, it) }
    factory<JumpAssistant> { JumpAssistantFactory(this, it) }
    factory<CodeDownloadDialog> { CodeDownloadDialogFactory(this, it) }
    factory<CodeThirdPartyDialog> { CodeThirdPartyDialogFactory(this, it) }
    factory<CodeHwToast> { CodeHwToastFactory(this, it) }
    // There is one QrcodeProcessor for the whole Koin container, created on first request with the
    // Context passed then. Any state it holds carries over between scans and is shared by every
    // caller.
    single<QrcodeProcessor> { QrcodeProcessorDefinition(this, it) }
    factory<CodeSelectIntentParser> { CodeSelectIntentParserDefinition(this, it) }
    factory<CodeSelectBigDataReporter> { CodeSelectBigDataReporterDefinition(this, it) }
    // A new ScanEngine is built for each request, so a caller that needs to keep using one engine
    // must hold on to the instance it received rather than asking the container again.
    factory<ScanEngine> { ScanEngineDefinition(this, it) }
    factory<TlvUtil> { TlvUtilDefinition(this, it) }
    factory<CloudRulesUpdate> { CloudRulesUpdateDefinition(this, it) }
    factory<ToastAndDialogAssistant> { ToastAndDialogAssistantDefinition(this, it) }
    factory<CodeScanAnimator> { CodeScanAnimatorDefinition(this, it) }
    factory<ExpressFaHelper> { ExpressFaHelperDefinition(this, it) }
    factory<InstantIntentProcessor> { InstantIntentProcessorDefinition(this, it) }
    // The camera processing objects are factories while QrcodeProcessor above is a single. Each
    // caller gets its own CameraQrCodeProcessor, yet every request for QrcodeProcessor returns the
    // same cached instance.
    factory<CameraQrCodeProcessor> { CameraQrCodeProcessorDefinition(this, it) }
    factory<QrCodeToastHandler> { QrCodeToastHandlerDefinition(this, it) }
    factory<CameraCodeDataReporter> { CameraCodeDataReporterDefinition(this, it) }
    factory<QrCodeJumper> { QrCodeJumperDefinition(this, it) }
    factory<HmsInfoHelper> { HmsInfoHelperFactory(this, it) }
    factory<CloudRuleListUpdateApi> { CloudRuleListUpdateFactory(this, it) }
    // CodeScanStatus is a factory, so each request yields a fresh status object, and state
    // recorded in one instance is not visible through another one resolved later.
    factory<CodeScanStatus> { CodeScanStatusFactory(this, it) }
    factory<VenueCodeJudgeHelper> { VenueCodeJudgeHelperFactory(this, it) }
    // Every binding uses the bare type with no qualifier, so each type has exactly one definition
    // in this module. A request for a type not listed here fails when it is resolved, not when the
    // module is loaded.
    factory<HonorPcAssistantIntentChecker> { HonorPcAssistantIntentCheckerFactory(this, it) }
}
