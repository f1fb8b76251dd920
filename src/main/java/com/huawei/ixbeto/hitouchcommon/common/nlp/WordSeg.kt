/*
 * Gson model for the "words" array of a segmentation result, left null when the key is absent.
 */
package com.huawei.ixbeto.hitouchcommon.common.nlp

import com.google.gson.annotations.SerializedName

class WordSeg {
    @SerializedName("words")
    var words: List<String>? = null
}
