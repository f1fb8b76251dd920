package com.huawei.hag.abilitykit.proguard

import com.google.gson.Gson
import com.huawei.hag.abilitykit.entities.CallerInfo
import com.huawei.ixbeto.fafactory.bean.RequestMsg
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil

/**
 * Collects the intents of a card request and writes the request's JSON (version, the calling app,
 * the intents), as the card kit's getCardViewByIntent takes it.
 */
class RequestMessageBuilder {
    private val messages = mutableListOf<RequestMessage>()

    fun clear() {
        messages.clear()
    }

    fun add(message: RequestMessage): RequestMessageBuilder {
        messages.add(message)
        return this
    }

    fun build(): String {
        val callerInfo = CallerInfo().apply { packageName = BaseAppUtil.getContext().packageName }
        return Gson().toJson(RequestMsg(VERSION, callerInfo, messages.toList()))
    }

    private companion object {
        const val VERSION = "2.0"
    }
}
