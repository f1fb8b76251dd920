/*
 * Serializable holder for a digest card, with every field a mutable string that starts empty.
 */
package com.huawei.ixbeto.textdetectmodule.cards.nativecard.bean.digest

import com.huawei.ixbeto.textdetectmodule.cards.nativecard.bean.BaseNativeCardData

import java.io.Serializable

class DigestNativeCardData : BaseNativeCardData(), Serializable {
    var url: String = ""
    var title: String = ""
    var imageUri: String = ""
    var mhtPath: String = ""
    var description: String = ""
    var source: String = ""
    var appName: String = ""
    var collectData: String = ""

    /**
     * Only the title decides validity: an empty or whitespace-only title makes the card invalid,
     * whatever the other fields hold.
     */
    override fun isValid(): Boolean = !title.isBlank()

    override fun getCardType(): String = "digest"
}
