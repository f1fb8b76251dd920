package com.huawei.ixbeto.textdetectmodule.cards.nativecard.bean.appdownload

import com.huawei.hag.abilitykit.proguard.FaCardResult
import com.huawei.ixbeto.textdetectmodule.cards.nativecard.bean.BaseNativeCardData

data class AppDownloadCardData(val cardData: FaCardResult) : BaseNativeCardData() {

    /**
     * Always valid: cardData is never inspected, so any FaCardResult value passes.
     */
    override fun isValid(): Boolean = true

    override fun getCardType(): String = "app"

}
