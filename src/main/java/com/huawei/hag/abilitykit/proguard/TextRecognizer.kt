package com.huawei.hag.abilitykit.proguard

import android.graphics.Bitmap

/**
 * Recognises the text of a picture (the HiAI Text of blocks and lines).
 */
interface TextRecognizer {
    fun recognize(bitmap: Bitmap?): Any?
}
