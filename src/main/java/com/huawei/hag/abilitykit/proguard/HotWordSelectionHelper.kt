package com.huawei.hag.abilitykit.proguard

import com.huawei.ixbeto.textdetectmodule.cards.nativecard.bean.hotwordsproduct.HotWordsNativeCardData
import kotlinx.coroutines.Job

/**
 * The hot word chip's "buy" action: looks the word up and opens the product it names.
 */
interface HotWordSelectionHelper {
    /** Looks [chip] up and opens its product; the job ends when it is opened or the lookup gives up. */
    fun showHotWordResult(chip: String): Job

    /** Opens the product's app page, else its web page; false when neither opens. */
    fun openHotWordTarget(subCardData: HotWordsNativeCardData?): Boolean

    /** The product that the hot word [chip] names, or null. */
    suspend fun queryData(chip: String): HotWordsNativeCardData?
}
