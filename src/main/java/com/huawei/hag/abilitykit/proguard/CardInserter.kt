package com.huawei.hag.abilitykit.proguard

import android.content.Context
import app.log.Logger
import com.google.gson.JsonObject
import com.huawei.ixbeto.digestmodule.collector.LocalDigestCollector
import com.huawei.ixbeto.digestmodule.model.DigestData
import com.huawei.scanner.basicmodule.util.basic.GsonUtils
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

/**
 * A digest card that is added through the action service: the request's "param" object (the
 * request is {"type": 1, "param": {...}}, as the digest card's save sends it) holds a DigestData,
 * which the local collector saves (0); a card without a title or page, or a device where digests
 * are off, gives the general error 101.
 */
class CardInserter : KoinComponent {
    fun addCard(context: Context, cardInfo: String?): Int {
        val param = GsonUtils.fromJson(cardInfo, JsonObject::class.java)?.getAsJsonObject("param")
        val data = GsonUtils.fromJson(param?.toString(), DigestData::class.java)
        if (data == null || (data.title.isEmpty() && data.originHtmlUrl.isEmpty())) {
            Logger.warn(TAG, "card without digest")
            return ERROR
        }
        val collector = get<LocalDigestCollector>()
        if (!collector.isAvailable(context)) {
            return ERROR
        }
        collector.collect(data)
        return 0
    }

    private companion object {
        const val TAG = "CardInserter"
        const val ERROR = 101
    }
}
