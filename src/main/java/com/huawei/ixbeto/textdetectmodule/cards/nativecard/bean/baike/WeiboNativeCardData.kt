/*
 * Serializable bean for a weibo card, filled by BaikeCardDataConverter from top-level cloud
 * fields, with every field defaulting to empty.
 */
package com.huawei.ixbeto.textdetectmodule.cards.nativecard.bean.baike

import com.huawei.ixbeto.textdetectmodule.cards.nativecard.bean.BaseNativeCardData
import java.io.Serializable

class WeiboNativeCardData : BaseNativeCardData(), Serializable {
    var weiboId: String = ""
    var weiboName: String = ""
    var weiboUrl: String = ""
    var weiboImg: String = ""
    var weiboAbstract: String = ""
    var id: String = ""
    var celebrityId: String = ""
    var celebrityName: String = ""
    var source: String = ""
    var weiboPackage: String = ""
    var weiboPackageList: String = ""
    var weiboAPk: String = ""
    var weiboAPkList: String = ""

    override
    /**
     * The card needs four non-blank fields (id, name, image and URL); the other fields, including
     * the package and APK strings, may stay empty.
     */
    fun isValid(): Boolean = !weiboId.isBlank() && !weiboName.isBlank() && !weiboImg.isBlank() && !weiboUrl.isBlank()

    override
    fun getCardType(): String = "weibo"
}
