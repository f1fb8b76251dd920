/*
 * Builds the "url" native card from an NLP result by collecting the entity URLs, keeping the first
 * occurrence of each and dropping those starting with "ftp"; getAllCardsData returns one card, or
 * an empty list when nothing remains.
 */
package com.huawei.ixbeto.textdetectmodule.cards.nativecard.bean.url

import com.huawei.ixbeto.textdetectmodule.bean.NlpResultJsonObject
import com.huawei.ixbeto.textdetectmodule.cards.nativecard.bean.BaseNativeCardData
import java.io.Serializable

data class UrlNativeCardData(
    val urls: List<String> = emptyList()
) : BaseNativeCardData(),
    Serializable {

    /**
     * 卡片类型
     * @return String
     */
    override fun getCardType() = "url"

    override fun isValid() = true

    companion object {
        fun getAllCardsData(nlp: NlpResultJsonObject): List<UrlNativeCardData> {
            // A missing entity, a missing URL list or an empty filtered list all yield no card.
            val cardData = fromNlpResult(nlp) ?: return emptyList()
            return listOf(cardData)
        }

        private fun fromNlpResult(nlpResult: NlpResultJsonObject): UrlNativeCardData? {
            val originUrls = nlpResult.entity?.urls?.map { it.url } ?: return null
            //去重,去掉ftp开头的url
            val urls = originUrls.toSet().toList().filterNot { it.startsWith("ftp") }
            return if (urls.isEmpty()) null else UrlNativeCardData(urls)
        }
    }

}
