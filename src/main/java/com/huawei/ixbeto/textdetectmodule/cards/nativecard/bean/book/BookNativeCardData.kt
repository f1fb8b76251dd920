/*
 * Book card model for native display. Every field defaults to an empty string, and a card counts
 * as valid only when its book name is not blank.
 */
package com.huawei.ixbeto.textdetectmodule.cards.nativecard.bean.book

import com.huawei.ixbeto.textdetectmodule.cards.nativecard.bean.BaseNativeCardData
import java.io.Serializable

class BookNativeCardData : BaseNativeCardData(), Serializable {
    var id = ""
    var author = ""
    var bookName = ""
    var img = ""
    var press = ""
    var link = ""
    var brief = ""
    var source = ""
    override fun getCardType(): String {
        return "book"
    }

    override fun isValid(): Boolean {
        return !bookName.isBlank()
    }
}
