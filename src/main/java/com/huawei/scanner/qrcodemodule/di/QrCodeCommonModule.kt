/*
 * Defines the shared list of Koin modules for QR code handling: one module of no-argument
 * factories, followed by codeEngineModule and qrcodeModule.
 */
package com.huawei.scanner.qrcodemodule.di

import codescan.view.Recognizer
import com.huawei.scanner.codescanmodule.di.codeEngineModule
import com.huawei.scanner.qrcodemodule.presenter.QrCodeIntentExtractor
import com.huawei.scanner.qrcodemodule.qrcode.QrCodeRecognizerImpl
import com.huawei.scanner.qrcodemodule.shortcuts.ShortcutQrcodeHandler
import com.huawei.scanner.qrcodemodule.util.QrCodeBigDataReporter
import com.huawei.scanner.qrcodemodule.util.QrCodeCloudRuleHelper
import org.koin.dsl.module

/**
 * Every binding here is a factory, so each get() creates a new instance. The list itself is a
 * top-level value, built once and reused.
 */
val qrCodeCommonModule = listOf(module {
    factory<Recognizer> { QrCodeRecognizerImpl() }

    factory<QrCodeIntentExtractor> { QrCodeIntentExtractor() }

    factory<QrCodeBigDataReporter> { QrCodeBigDataReporter() }

    factory<ShortcutQrcodeHandler> { ShortcutQrcodeHandler() }

    factory<QrCodeCloudRuleHelper> { QrCodeCloudRuleHelper() }

},
        codeEngineModule,
        qrcodeModule
)
