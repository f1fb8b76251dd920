/*
 * Holds one Taobao product entry as string fields, all defaulting to empty so that none is null.
 * It counts as valid only when it has a usable link.
 */
package com.huawei.ixbeto.textdetectmodule.cards.nativecard.bean.taobao

import com.huawei.ixbeto.textdetectmodule.cards.nativecard.bean.BaseNativeCardData
import java.io.Serializable

/**
 * taobao淘宝卡片数据
 *
 */
class TaobaoSubCardData : BaseNativeCardData(), Serializable {
    var id = ""
    var appPackage = ""
    var deepLinkUrl = ""
    var image = ""
    var priceUnit = ""
    var types = ""
    var subTitle = ""
    var soldNum = ""
    var originPrice = ""
    var logoUrl = ""
    var webUrl = ""
    var originCode = ""
    var owner = ""
    var size = ""
    var description = ""
    var updateTime = ""
    var title = ""
    var contentType = ""
    var abilityId = ""

    //云侧若有deep_link_url或web_url，则认为有效
    override fun isValid(): Boolean {
        // Blank means empty or whitespace only. For example, deepLinkUrl "" and webUrl " " make
        // the entry invalid, while either one set to a non-blank value makes it valid.
        return !deepLinkUrl.isBlank() || !webUrl.isBlank()
    }

    override fun getCardType(): String {
        return "taobao"
    }
}
