/*
 * Turns the card entries of a cloud response into native card data, using a converter chosen by
 * each entry's type. An entry is dropped if its JSON "id" was already seen by this instance. The
 * seen ids persist across calls, so a card shown once is skipped in later responses too.
 * Conversion stops once 29 cards have been collected.
 */
package com.huawei.ixbeto.textdetectmodule.cards.server

import app.log.Logger
import com.huawei.ixbeto.textdetectmodule.cards.nativecard.bean.BaseNativeCardData
import com.huawei.ixbeto.textdetectmodule.cards.nativecard.bean.NativeCardDataConverterFactory
import com.huawei.ixbeto.textdetectmodule.cards.server.CloudCardResult.CardInfo
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

class CloudCardResultAcquirer : KoinComponent {

    companion object {
        private const val KEY_ID = "id"

        private const val SERVICE_CARD_MAX_SIZE = 29

        private const val TAG = "CloudCardResultAcquirer"
    }

    /**
     * 该list保存本次HiTouch生效周期内已显示过的卡片id
     * 因服务卡片展示结构可能会卡片分组,会遇到重复数据,此处需要判重
     */
    private var cachedIds = emptyList<String>()


    private fun convertCloudData(cardsResult: CloudCardResult): List<BaseNativeCardData> {
        val results = cardsResult.results
        if (results.isNullOrEmpty()) {
            return emptyList()
        }
        var list: List<BaseNativeCardData> = ArrayList()
        val converterFactory: NativeCardDataConverterFactory = get()
        var cards = emptyArray<CardInfo>()
        results.forEachIndexed { index, cardInfo ->
            if (!isCardIdRepeat(cardInfo)) {
                cards = cards + cardInfo
                val type = cardInfo.type
                val data = cardInfo.data
                if (type != null && data != null) {
                    val converter = converterFactory.create(type)
                    Logger.d(TAG, "convertCloudData $index: type: ${converter.javaClass.simpleName}")
                    Logger.i(TAG, "convertCloudData data: $data")
                    list = list + converter.convertCloudDataToNativeData(data)
                }
                // This check runs only after a non-repeat entry. The list is returned as soon as
                // it holds 29 or more items.
                if (list.size >= SERVICE_CARD_MAX_SIZE) {
                    return list
                }
            }
        }
        return list
    }

    private fun isCardIdRepeat(cardInfo: CardInfo): Boolean {
        val data = cardInfo.data
        data?.let {
            val idElement = data.get(KEY_ID)
            idElement?.let {
                // JsonElement.toString gives JSON text, so the string id "5" is stored with its
                // quotes and does not match the number 5.
                val id = it.toString()
                return if (cachedIds.contains(id)) {
                    Logger.d(TAG, "card id $id type ${cardInfo.type} repeat")
                    true
                } else {
                    cachedIds = cachedIds + id
                    false
                }
            }
        }
        // Entries with no data or no id are never treated as repeats.
        return false
    }

    /**
     * Each call adds to cachedIds, so results depend on what earlier calls on this instance have
     * seen.
     */
    fun requestCloudCardResult(result: CloudCardResult): List<BaseNativeCardData> {
        Logger.i(TAG, "requestCloudCardResult enter")
        val cards = convertCloudData(result)
        Logger.d(TAG, "requestCloudCardResult card size: ${cards.size}")
        return cards
    }
}
