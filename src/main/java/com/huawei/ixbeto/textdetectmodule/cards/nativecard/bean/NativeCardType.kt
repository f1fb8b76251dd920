/*
 * Holds the card type string that marks a phone number card.
 */
package com.huawei.ixbeto.textdetectmodule.cards.nativecard.bean

object NativeCardType {
    const val CARD_TYPE_PHONE_NUM = "phoneNum"
}
