/*
 * Serializable bean for a baike card, filled by BaikeCardDataConverter; every field defaults to
 * empty so a fresh instance is invalid. CelebrityInfo groups four KeyInfo key/value pairs.
 */
package com.huawei.ixbeto.textdetectmodule.cards.nativecard.bean.baike

import com.huawei.ixbeto.textdetectmodule.cards.nativecard.bean.BaseNativeCardData
import java.io.Serializable

class BaikeNativeCardData : BaseNativeCardData(), Serializable {
    var baikeUrl: String = ""
    var baikeId: String = ""
    var baikeTitle: String = ""
    var baikeAbstract: String = ""
    var baikeImg: String = ""
    var baikeCelebrityInfo: CelebrityInfo = CelebrityInfo()

    override
    /**
     * Only the title decides validity, and a whitespace-only title counts as blank; the URL, image
     * and celebrity info are not checked.
     */
    fun isValid(): Boolean = !baikeTitle.isBlank()

    override
    fun getCardType(): String = "baike"

    data class KeyInfo(
            val key: String = "",
            val value: String = ""
    ) : Serializable {

        fun isValid(): Boolean = !key.isBlank() && !value.isBlank()

    }

    data class CelebrityInfo(
            val chName: KeyInfo = KeyInfo(),
            val flName: KeyInfo = KeyInfo(),
            val aliasName: KeyInfo = KeyInfo(),
            val nationality: KeyInfo = KeyInfo(),
            val source: String = ""
    ) : Serializable {

        /**
         * Valid when at least one of the four pairs has both a non-blank key and a non-blank
         * value; source is ignored.
         */
        fun isValid(): Boolean = chName.isValid() || flName.isValid() || aliasName.isValid() || nationality.isValid()

    }

}
