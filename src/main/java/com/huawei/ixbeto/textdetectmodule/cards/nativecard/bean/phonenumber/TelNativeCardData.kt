/*
 * Wraps a bare phone number in a card that is always valid, is tagged phoneNum, and has no contact
 * details.
 */
package com.huawei.ixbeto.textdetectmodule.cards.nativecard.bean.phonenumber

import com.huawei.ixbeto.textdetectmodule.cards.nativecard.bean.BaseNativeCardData
import java.io.Serializable

data class TelNativeCardData(val tel: String) : BaseNativeCardData(), Serializable {

    override fun isValid(): Boolean = true

    override fun getCardType() = "phoneNum"

}
