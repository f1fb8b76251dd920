/*
 * Gathers the Koin modules of the app's features and shared services into one list, so a single
 * place decides which dependency definitions exist once the list is loaded. Most entries are
 * module values imported from their packages. A few come from calling a function, and those calls
 * run when the list is built. Nothing here defines a binding itself: each module carries its own
 * definitions, and this file only fixes which modules are included and in what order.
 */
package app.di.modules

import com.huawei.base.di.statusRecordModule
import com.huawei.common.pushkit.pushKitModule
import com.huawei.common.fastview.fastViewModule
import com.huawei.ixbeto.fafactory.di.faFactoryModule
import com.huawei.ixbeto.codescan.di.codeScanModule
import com.huawei.base.imageloader.imageLoadingModule
import com.huawei.ixbeto.appinitializer.di.initializerModule
import com.huawei.ixbeto.appinitializer.di.pkiClientModule
import com.huawei.ixbeto.appinitializer.di.privacyIxbeToModule
import com.huawei.ixbeto.appinitializer.di.complaintModule
import com.huawei.ixbeto.hitouchsupport.privacy.ixbeToServiceModule
import com.huawei.ixbeto.hitouchsupport.di.cloudDeleteModule
import com.huawei.ixbeto.hitouchsupport.di.ixbetoPrivacyModule
import com.huawei.ixbeto.hitouchsupport.setting.di.settingsModule
import com.huawei.common.checkupdate.checkUpdateModule
import com.huawei.common.microblog.di.microBlogRequestModule
import com.huawei.ixbeto.microblog.microBlogImplementationModule
import com.huawei.ixbeto.hitouchsupport.opensource.supportModule
import com.huawei.ixbeto.settings.di.supportOverseaModule
import com.huawei.ixbeto.hitouchcommon.common.di.ixbetoCommonModule
import com.huawei.ixbeto.hitouchcommon.common.reporter.lauchIxbetoModule
import com.huawei.ixbeto.contentsensor.di.contentSensorModule
import com.huawei.ixbeto.digestmodule.di.digestModule
import com.huawei.bubblewidget.di.bubbleWidgetModule
import com.huawei.ixbeto.hiactionserviceclient.hiActionServiceClientModule
import com.huawei.ixbeto.schedulecreation.di.scheduledCreateModule
import com.huawei.ixbeto.objectsheetcontent.di.objectDependencyModule
import com.huawei.ixbeto.objectsheetcontent.di.elraVikContentModule
import com.huawei.ixbeto.objectsheetcontent.di.objectRecognizeModule
import com.huawei.scanner.hwclassify.di.hwClassifyModule
import com.huawei.ixbeto.picturesextraction.di.picturesExtractionModule
import com.huawei.ixbeto.textdetectmodule.di.textInfoConverterModule
import com.huawei.base.ui.widget.segmentcardview.di.segmentCardModule
import com.huawei.scanner.basicmodule.di.abilityCenterModule
import com.huawei.scanner.drawerlayoutmodule.getDrawerLayoutModule
import com.huawei.scanner.basicmodule.di.activityChangeMonitorModule
import com.huawei.scanner.basicmodule.di.baseIoModules
import com.huawei.scanner.basicmodule.di.permissionJumperModule
import com.huawei.scanner.basicmodule.di.settingsColumnManagerModule
import com.huawei.scanner.basicmodule.di.threadPoolUtilModule
import com.huawei.scanner.basicmodule.di.toastDelayModule
import com.huawei.scanner.basicmodule.di.vudidModule
import com.huawei.scanner.basicmodule.di.alertDialogModule
import com.huawei.scanner.basicmodule.di.baseAndroidModule
import com.huawei.scanner.basicmodule.di.clipboardManagerModule
import com.huawei.scanner.basicmodule.di.coroutineScopeModule
import com.huawei.scanner.basicmodule.di.foldDeviceModule
import com.huawei.scanner.basicmodule.di.haReporterModule
import com.huawei.scanner.basicmodule.di.layoutParamsExModule
import com.huawei.scanner.basicmodule.di.localStorageModule
import com.huawei.scanner.basicmodule.di.opsReporterModule
import com.huawei.scanner.basicmodule.di.performanceModule
import com.huawei.scanner.basicmodule.di.receiverModule
import com.huawei.scanner.basicmodule.di.riskControlModule
import com.huawei.scanner.basicmodule.di.systemAnimationModule
import com.huawei.scanner.basicmodule.di.ueReporterModule
import com.huawei.scanner.basicmodule.di.versionCheckerModule
import com.huawei.scanner.basicmodule.di.viewCommonConfigureModule
import com.huawei.scanner.common.hagreport.di.hagReportModule
import com.huawei.scanner.keyguardmodule.di.keyguardModuleInIxbeto
import com.huawei.scanner.networkmodule.di.networkModule
import com.huawei.scanner.paymodule.di.payMethodModule
import com.huawei.ixbeto.ocrmodule.pictureAnalyzeModule
import com.huawei.ixbeto.pkimodule.di.pkiModule
import com.huawei.scanner.cvclassify.commonCvClassifyModule
import com.huawei.scanner.cvclassify.emptyCvClassifyModule
import com.huawei.scanner.multiclothes.di.multiClothesModule
import com.huawei.scanner.hivisioncommon.component.componentCheckModule
import com.huawei.scanner.hivisioncommon.di.menuFactoryModule
import com.huawei.scanner.photoreporter.di.ocrPhotoReporterModule
import com.huawei.scanner.translatepicmodule.di.pictureTranslateDataModule
import com.huawei.ixbeto.screenshotModule
import com.huawei.ixbeto.sheetuikit.sheetUiKitModule
import com.huawei.ixbeto.particlemodule.koin.particleModule
import com.huawei.ixbeto.sheetuikit.ixbeToSheetUiContentModule
import com.huawei.ixbeto.sheetuikit.mask.maskCommonModule
import com.huawei.maskselectmodule.maskSelectModule
import com.huawei.scanner.shoppingapppreferencemodule.di.featureConfigKoinModule
import com.huawei.scanner.shoppingmodule.di.shoppingKoinModule
import com.huawei.scanner.shoppingmodule.di.shopChinaModule
import com.huawei.ixbeto.translatemodule.di.pictureTranslateModule
import com.huawei.ixbeto.translatemodule.di.imageTranslateModule
import com.huawei.ixbeto.litedetection.liteDetectionApiModule
import com.huawei.ixbeto.litedetection.di.liteDetectionModule
import com.huawei.ixbeto.litedetection.screenshotshopping.di.screenshotShoppingModule
import com.huawei.ixbeto.litedetection.screenshottextdetect.di.screenshotTextDetectModule
import com.huawei.ixbeto.shoppingsheetcontent.koin.shoppingSheetContentModule
import com.huawei.ixbeto.reporter.sheetUiCardReportModule
import com.huawei.ixbeto.di.einkModule
import com.huawei.ixbeto.di.multiModeModule
import com.huawei.ixbeto.taokouling.di.taokoulingModule
import com.huawei.scanner.translateview.di.translateViewModule
import com.huawei.ixbeto.textdetectmodule.di.chipToolbarModule
import com.huawei.ixbeto.textdetectmodule.di.getTextDetectModule
import com.huawei.ixbeto.appinitializer.di.improvePlanCheckerModule
import com.huawei.ixbeto.di.permissionModule
import com.huawei.base.ui.widget.gestureimageview.di.gestureImageViewModule
import com.huawei.ixbeto.casedeviceprojection.di.caseDeviceProjectionModule
import com.huawei.ixbeto.datadis.disClientModule
import com.huawei.ixbeto.datacloud.di.dataCloudModule
import com.huawei.ixbeto.appinitializer.di.ixbetoPageDetectionCloudRequestModule
import com.huawei.ixbeto.privacyprotect.privacyProtectTextDetectModule
import com.huawei.ixbeto.privacyprotect.di.getPrivacyProtectModule
import com.huawei.problemsandsuggestion.di.problemAndSuggestionPluginModule
import com.huawei.ixbeto.texttranslate.textTranslateModule
import com.huawei.base.di.customActionModule
import com.huawei.ixbeto.immersive.data.di.pageDetectDataModule
import org.koin.core.module.Module

/**
 * Built once, as a read-only list, when this top-level property is first read, so the
 * function-made modules are created at that moment and not on each use. Koin treats two
 * definitions of the same type and qualifier as a conflict. Depending on its override setting, it
 * either rejects the second one or lets the later one win. Adding, removing or reordering an entry
 * can therefore change which implementation is injected, or make startup fail. A module left out
 * of this list adds no definitions wherever this list is what gets loaded.
 */
val modules: List<Module> =
    listOf(
        initializerModule,
        pushKitModule,
        codeScanModule,
        layoutParamsExModule,
        baseAndroidModule,
        coroutineScopeModule,
        maskCommonModule,
        ueReporterModule,
        opsReporterModule,
        haReporterModule,
        receiverModule,
        keyguardModuleInIxbeto,
        sheetUiKitModule,
        particleModule,
        ixbeToSheetUiContentModule,
        getDrawerLayoutModule(),
        pkiClientModule,
        viewCommonConfigureModule,
        performanceModule,
        foldDeviceModule,
        systemAnimationModule,
        hagReportModule,
        maskSelectModule,
        riskControlModule,
        abilityCenterModule,
        objectDependencyModule,
        elraVikContentModule,
        objectRecognizeModule,
        hwClassifyModule,
        versionCheckerModule,
        clipboardManagerModule,
        picturesExtractionModule,
        networkModule,
        statusRecordModule,
        alertDialogModule,
        imageLoadingModule,
        localStorageModule,
        activityChangeMonitorModule,
        baseIoModules,
        permissionJumperModule,
        settingsColumnManagerModule,
        threadPoolUtilModule,
        toastDelayModule,
        vudidModule,
        payMethodModule,
        privacyIxbeToModule,
        ixbeToServiceModule,
        supportModule,
        supportOverseaModule,
        cloudDeleteModule,
        ixbetoPrivacyModule,
        settingsModule,
        checkUpdateModule,
        microBlogRequestModule,
        microBlogImplementationModule,
        screenshotModule,
        fastViewModule,
        faFactoryModule,
        ixbetoCommonModule,
        lauchIxbetoModule,
        contentSensorModule,
        textInfoConverterModule,
        segmentCardModule,
        pictureAnalyzeModule,
        pkiModule,
        commonCvClassifyModule,
        emptyCvClassifyModule,
        multiClothesModule,
        componentCheckModule,
        menuFactoryModule,
        ocrPhotoReporterModule,
        pictureTranslateDataModule,
        complaintModule,
        translateViewModule,
        featureConfigKoinModule,
        shoppingKoinModule,
        shopChinaModule,
        pictureTranslateModule,
        imageTranslateModule,
        liteDetectionApiModule,
        liteDetectionModule,
        screenshotTextDetectModule,
        screenshotShoppingModule,
        shoppingSheetContentModule,
        sheetUiCardReportModule,
        einkModule,
        multiModeModule,
        taokoulingModule,
        digestModule,
        bubbleWidgetModule,
        hiActionServiceClientModule,
        scheduledCreateModule,
        chipToolbarModule,
        getTextDetectModule(),
        improvePlanCheckerModule,
        permissionModule,
        gestureImageViewModule,
        caseDeviceProjectionModule,
        disClientModule,
        dataCloudModule,
        ixbetoPageDetectionCloudRequestModule,
        privacyProtectTextDetectModule,
        getPrivacyProtectModule(),
        problemAndSuggestionPluginModule,
        textTranslateModule,
        customActionModule,
        pageDetectDataModule,
    )
