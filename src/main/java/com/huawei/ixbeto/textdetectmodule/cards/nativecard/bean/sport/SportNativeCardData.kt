/*
 * A serializable sport card whose fields all default to "". Its type is "sport", and it counts as
 * valid when its name contains a character that is not whitespace.
 */
package com.huawei.ixbeto.textdetectmodule.cards.nativecard.bean.sport

import com.huawei.ixbeto.textdetectmodule.cards.nativecard.bean.BaseNativeCardData
import java.io.Serializable

class SportNativeCardData: BaseNativeCardData(), Serializable {
    var id: String = ""
    var name: String = ""
    var img: String = ""
    var coach: String = ""
    var liveWebUrl: String = ""
    var liveSdkUrl: String = ""
    var packageName: String = ""
    var teamSource: String = ""
    var rankDesc: String = ""

    override fun getCardType(): String = "sport"
    /**
     * isBlank also rejects names made only of whitespace, so a name of "  " is invalid.
     */
    override fun isValid(): Boolean = !name.isBlank()
}
