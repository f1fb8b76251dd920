/*
 * Holds one bitmap plus the source and target language strings for a translation request.
 */
package com.huawei.scanner.translatepicmodule.request

import android.graphics.Bitmap

data class ImageTranslateParam(val bitmap: Bitmap, val originLanguage: String, val targetLanguage: String)
