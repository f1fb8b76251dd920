package com.huawei.hag.abilitykit.proguard

import android.content.Intent
import com.huawei.ixbeto.textdetectmodule.cards.nativecard.bean.express.ExpressNativeCardData
import com.huawei.scanner.basicmodule.util.business.FaServiceCenter
import com.huawei.scanner.qrcodemodule.util.InstantIntentProcessor

/**
 * Where an express card leads: the parcel's atomic service (FA) that the cloud result links, when
 * the device has the ability center.
 */
class CardContentSource {
    fun isSupportAbilityCenter(): Boolean = FaServiceCenter().isSupportAbilityCenter()

    fun isHaveFaLink(cardData: ExpressNativeCardData): Boolean = getFaLink(cardData) != null

    fun getFaIntent(cardData: ExpressNativeCardData): Intent? {
        val faLink = getFaLink(cardData) ?: return null
        return InstantIntentProcessor().getFaIntent(
            faLink.packageName.orEmpty(), faLink.serviceName.orEmpty(), faLink.faParams.orEmpty()
        )
    }

    private fun getFaLink(cardData: ExpressNativeCardData): ExpressNativeCardData.FaLinkInfo? =
        cardData.response.extras.faLink.firstOrNull {
            !it.packageName.isNullOrEmpty() && !it.serviceName.isNullOrEmpty()
        }
}
