/*
 * Declares Koin bindings for picture analysis.
 */
package com.huawei.ixbeto.ocrmodule

import android.graphics.Rect
import app.detection.QrCodeBasedIntentionAnalyzer
import app.detection.ScanResultProvider
import org.koin.dsl.module

val pictureAnalyzeModule = module {
    // One shared instance serves every ScanResultProvider lookup.
    single<ScanResultProvider> { QrCodeBasedPictureAnalyzer() }
    // Each request builds a new analyzer, and the caller supplies the Rect parameter.
    factory { (rect: Rect) ->
        QrCodeBasedIntentionAnalyzer(rect)
    }
}
