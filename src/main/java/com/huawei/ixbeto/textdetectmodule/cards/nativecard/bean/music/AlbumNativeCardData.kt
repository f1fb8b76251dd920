/*
 * Holds a music album card as mutable fields that default to empty strings or false. It reports
 * the card type "album" and implements Serializable.
 */
package com.huawei.ixbeto.textdetectmodule.cards.nativecard.bean.music

import com.huawei.ixbeto.textdetectmodule.cards.nativecard.bean.BaseNativeCardData
import java.io.Serializable

class AlbumNativeCardData : BaseNativeCardData(), Serializable {
    var id: String = ""
    var sourceId: String = ""
    var albumName: String = ""
    var singerNames: String = ""
    var img: String = ""
    var shareUrl: String = ""
    var packageName: String = ""
    var isHag: Boolean = false
    var publishTime: String = ""
    var language: String = ""
    var score: String = ""
    var style: String = ""
    var hasDetail: Boolean = false
    var source: String = ""

    override fun isValid(): Boolean {
        // Only the album name decides validity, and a whitespace-only name counts as missing.
        return !albumName.isBlank()
    }

    override fun getCardType(): String =
        "album"
}
