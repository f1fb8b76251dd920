/*
 * Koin bindings for the reporters. Each one is a factory, so every resolution creates a new
 * instance.
 */
package com.huawei.ixbeto.reporter

import codescan.callback.ScanResultCallback
import app.report3.ObjectReportSender
import app.elravik.report.ObjectReportCallback
import app.shopping.feedback.ShoppingItemListener
import com.huawei.ixbeto.shoppingsheetcontent.reporter.ShoppingBannerBigDataReporter
import org.koin.dsl.module

val sheetUiCardReportModule = module {
    factory<ShoppingItemListener> { ShoppingBigDataReporterImpl() }
    factory<ScanResultCallback> { QrCodeBigDataReporterImpl() }
    factory { ShoppingBannerBigDataReporter() }
    // The String must be passed as a parameter when ObjectReportCallback is resolved, and it is
    // forwarded to ObjectReportSender's constructor.
    factory<ObjectReportCallback> { (argument: String) -> ObjectReportSender(argument) }
}
