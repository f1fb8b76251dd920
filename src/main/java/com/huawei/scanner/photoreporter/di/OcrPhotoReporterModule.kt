/*
 * Registers Koin bindings for OCR photo reporting: one shared OcrPhotoReporter, and a new
 * OcrPhotoRequestWrapper on each resolve.
 */
package com.huawei.scanner.photoreporter.di

import com.huawei.scanner.photoreporter.ocr.OcrPhotoReporter
import com.huawei.scanner.photoreporter.ocr.OcrPhotoRequestWrapper
import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * OCR图片上报依赖注入
 *
 */
var ocrPhotoReporterModule: Module = module {
    single { OcrPhotoReporter() }
    factory { OcrPhotoRequestWrapper() }
}
