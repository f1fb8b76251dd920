/*
 * Holds a hot-words card as mutable string fields that default to empty and reports the card type
 * "hotwords". The card counts as valid when either the deep link or the web URL is non-blank.
 */
package com.huawei.ixbeto.textdetectmodule.cards.nativecard.bean.hotwordsproduct

import app.log.Logger
import com.huawei.ixbeto.textdetectmodule.cards.nativecard.bean.BaseNativeCardData

class HotWordsNativeCardData : BaseNativeCardData() {
    var title: String = ""

    var appPackage: String = ""

    var deepLinkUrl: String = ""

    var webUrl: String = ""

    var iconImage: String = ""

    var priceUnit: String = ""

    var couponAmount: String = ""

    var provider: String = ""

    var abilityId: String = ""

    override fun isValid(): Boolean {
        // Valid as long as at least one of the two links is present.
        val valid = !(deepLinkUrl.isBlank() && webUrl.isBlank())
        // Every validity check writes one info log line with its result.
        Logger.info(TAG, "HotWordsNativeCardData isValid: $valid")
        return valid
    }

    override fun getCardType(): String = "hotwords"

    companion object {
        private const val TAG = "HotWordsNativeCardData"
    }
}
