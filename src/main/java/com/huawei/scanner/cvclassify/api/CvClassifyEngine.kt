/*
 * Declares an engine contract that takes a bitmap and returns Flowable streams of either
 * classification results or OCR text results, plus capability flags and setup and release hooks.
 */
package com.huawei.scanner.cvclassify.api

import android.content.Context
import android.graphics.Bitmap
import com.huawei.common.bean.ocr.OcrTextResult
import com.huawei.scanner.cvclassify.bean.CvClassifyResult
import io.reactivex.rxjava3.core.Flowable

interface CvClassifyEngine {

    fun init(implFactory: CvClassifyImplFactory, context: Context)

    fun doClassifyCv(bitmap: Bitmap): Flowable<CvClassifyResult>

    fun doClassifyTextOcr(bitmap: Bitmap): Flowable<OcrTextResult>
    
    fun isMultiObjectSupport(): Boolean

    fun isOcrTrackingSupport(): Boolean

    fun release()
}
