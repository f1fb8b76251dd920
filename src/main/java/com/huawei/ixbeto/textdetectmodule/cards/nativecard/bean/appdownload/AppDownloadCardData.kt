package com.huawei.ixbeto.textdetectmodule.cards.nativecard.bean.appdownload

import com.huawei.hag.abilitykit.proguard.z70
import com.huawei.ixbeto.textdetectmodule.cards.nativecard.bean.BaseNativeCardData

data class AppDownloadCardData(val cardData: z70) : BaseNativeCardData() {

    /**
     * Always valid: cardData is never inspected, so any z70 value passes.
     */
    override fun isValid(): Boolean = true

    override fun getCardType(): String = "app"

}
