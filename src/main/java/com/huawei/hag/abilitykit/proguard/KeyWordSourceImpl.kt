package com.huawei.hag.abilitykit.proguard

import com.huawei.ixbeto.nlpabilitymodule.nlu.NluHelper
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

/**
 * The keywords of a text, from the NLU service that NluHelper binds (it gives them joined by ", ");
 * the answer code is the success code when keywords came back, else empty.
 */
class KeyWordSourceImpl : KeyWordSource, KoinComponent {
    override suspend fun fetchKeyWords(text: String): KeyWordSource.KeyWordResponse {
        val keyWords = get<NluHelper>().extractKeyWordsFromText(BaseAppUtil.getContext(), text)
            ?.split(", ")?.filter { it.isNotBlank() }
        val code = if (keyWords.isNullOrEmpty()) "" else SUCCESS_CODE
        return KeyWordSource.KeyWordResponse(code, KeyWordSource.KeyWords(keyWords))
    }

    private companion object {
        const val SUCCESS_CODE = "0000000000"
    }
}
