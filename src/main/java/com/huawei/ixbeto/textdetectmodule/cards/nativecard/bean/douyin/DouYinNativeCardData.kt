/*
 * Serializable, mutable holder for a douyin card, filled by DouYinCardDataConverter, with every
 * field defaulting to an empty string.
 */
package com.huawei.ixbeto.textdetectmodule.cards.nativecard.bean.douyin

import com.huawei.ixbeto.textdetectmodule.cards.nativecard.bean.BaseNativeCardData

import java.io.Serializable

class DouYinNativeCardData : BaseNativeCardData(), Serializable {
    var id: String = ""
    var originCode: String = ""
    var owner: String = ""
    var image: String = ""
    var size: String = ""
    var description: String = ""
    var updateTime: String = ""
    var title: String = ""
    var subTitle: String = ""
    var contentType: String = ""
    var deepLinkUrl: String = ""
    var webURL: String = ""
    var appPackage: String = ""
    var cpName: String = ""
    var logoUrl: String = ""

    /**
     * Owner and title must both have non-whitespace text. The converter leaves owner empty
     * whenever the cloud owner is null or blank.
     */
    override fun isValid(): Boolean = !owner.isBlank() && !title.isBlank()

    override fun getCardType(): String = "tiktok"
}
