package com.huawei.hag.abilitykit.proguard

import com.huawei.ixbeto.textdetectmodule.cards.nativecard.bean.BaseNativeCardData
import d.d.k.x0.fragment.model.PageItem
import d.d.k.x0.fragment.model.SelectItem

/**
 * The text page's data: the NLP result of the selected text and the cards found for it, with
 * the tips shown when there is none.
 */
interface CardDataSource {
    fun getNoResultTip(): Int

    fun getBitmapErrorTip(): Int

    suspend fun getNlpResultByOcr(textInput: SelectItem): NlpResultBean

    fun isSelectDataCached(selectData: PageItem): Boolean

    fun clearCache()

    suspend fun queryLocalCards(semanticNlpResult: NlpResultBean): List<BaseNativeCardData>

    suspend fun queryCloudCardsData(sceneCode: String, semanticNlpResult: NlpResultBean): List<BaseNativeCardData>

    suspend fun queryHotWordsCardsData(hotWordsList: List<String>): BaseNativeCardData

    suspend fun queryTaoBaoCardsData(taobaoText: List<String>): List<BaseNativeCardData>

    suspend fun queryDigestCard(): BaseNativeCardData?
}
