/*
 * Declares a Koin module whose factories create a new QrCodePostProcessor, ScanExtraInfo or
 * ScanActionReporter on every request.
 */
package com.huawei.ixbeto.codescanbottomsheet.codescan.di

import codescan.result.QrCodePostProcessor
import app.analytics.ScanActionReporter
import codescan.view.loading.ScanExtraInfo
import org.koin.dsl.module

val commonCodeScanBottomSheetModule =
    module {
        factory { QrCodePostProcessor() }
        factory { ScanExtraInfo() }
        factory { ScanActionReporter() }
    }
