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
import com.huawei.scanner.qrcodemodule.contract.CodeSelectContract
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
import com.huawei.scanner.qrcodemodule.util.CameraQrCodeIntentHandler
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

// Contract views and presenters are handed in by the caller as definition parameters.
val qrcodeModule = module {
    factory<AppRouter> { AppRouter() }
    factory<CodeExpressInfoQuery> { CodeExpressInfoQuery() }
    // Singles are built lazily on first get and reused after that. Report and source-check state
    // is therefore common to all users.
    single<QrCodeReportBigData> { QrCodeReportBigData() }
    single<QrCodeRequestSourceChecker> { QrCodeRequestSourceChecker() }
    factory<CloudImageUploader> { CloudImageUploader() }
    factory<CodeBusinessBigDataReport> { CodeBusinessBigDataReport() }
    factory<CustomWifiManager> { CustomWifiManager() }
    // it.get() takes the definition parameter whose type matches from the caller's
    // parametersOf(...). If the caller passes none, resolution throws instead of building an
    // instance. Since this is a factory, Koin keeps nothing, so each request returns whatever the
    // caller handed in. The same holds for every contract View and Presenter below.
    factory<TelContract.View> { it.get() }
    factory<TelContract.Presenter> { it.get() }
    factory<TextContract.View> { it.get() }
    factory<TextContract.Presenter> { it.get() }
    factory<UrlContract.View> { it.get() }
    factory<UrlContract.Presenter> { it.get() }
    factory<WifiContract.View> { it.get() }
    factory<WifiContract.Presenter> { it.get() }
    factory<WifiTimeCount> { WifiTimeCount() }
    factory<CodeShoppingResultMode> { CodeShoppingResultMode() }
    factory<CodeShoppingContract.View> { it.get() }
    factory<CodeShoppingContract.Presenter> { it.get() }
    factory<CodeHttpRequests> { CodeHttpRequests() }
    // All requests share one CodeServerClient, while CodeHttpRequests just below is rebuilt for
    // every injection.
    single<CodeServerClient> { CodeServerClient() }
    factory<JumpAssistant> { JumpAssistant() }
    factory<CodeDownloadDialog> { CodeDownloadDialog() }
    factory<CodeThirdPartyDialog> { CodeThirdPartyDialog() }
    factory<CodeHwToast> { CodeHwToast() }
    // There is one QrcodeProcessor for the whole Koin container, created on first request. Any
    // state it holds carries over between scans and is shared by every caller.
    single<QrcodeProcessor> { QrcodeProcessor() }
    factory<CodeSelectIntentParser> { CodeSelectIntentParser() }
    factory<CodeSelectBigDataReporter> { CodeSelectBigDataReporter() }
    factory<ScanEngine> { ScanEngine() }
    factory<CodeSelectContract.View> { it.get() }
    factory<CodeSelectContract.Presenter> { it.get() }
    factory<TlvUtil> { TlvUtil() }
    factory<CloudRulesUpdate> { CloudRulesUpdate() }
    factory<ToastAndDialogAssistant> { ToastAndDialogAssistant() }
    factory<CodeScanAnimator> { CodeScanAnimator() }
    factory<ExpressFaHelper> { ExpressFaHelper() }
    factory<InstantIntentProcessor> { InstantIntentProcessor() }
    // Unlike QrcodeProcessor, each injection gets a fresh CameraQrCodeProcessor, so nothing
    // carries over between holders.
    factory<CameraQrCodeProcessor> { CameraQrCodeProcessor() }
    factory<CameraQrCodeIntentHandler> { CameraQrCodeIntentHandler() }
    factory<QrCodeToastHandler> { QrCodeToastHandler() }
    factory<CameraCodeDataReporter> { CameraCodeDataReporter() }
    factory<QrCodeJumper> { QrCodeJumper() }
    factory<HmsInfoHelper> { HmsInfoHelper() }
    factory<CloudRuleListUpdateApi> { CloudRuleListUpdateApi() }
    // Each injection gets its own CodeScanStatus, so a status change is visible only to the holder
    // of that instance.
    factory<CodeScanStatus> { CodeScanStatus() }
    factory<VenueCodeJudgeHelper> { VenueCodeJudgeHelper() }
    factory<HonorPcAssistantIntentChecker> { HonorPcAssistantIntentChecker() }
}
