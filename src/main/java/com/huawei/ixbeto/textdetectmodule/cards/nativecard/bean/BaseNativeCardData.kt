package com.huawei.ixbeto.textdetectmodule.cards.nativecard.bean

import java.io.Serializable

/**
 * base bean class for card
 */
open class BaseNativeCardData : Serializable {

    open fun getCardType(): String = "invalid"

    /**
     * The base bean is never valid, so every real card type must override this.
     */
    open fun isValid() = false
}
