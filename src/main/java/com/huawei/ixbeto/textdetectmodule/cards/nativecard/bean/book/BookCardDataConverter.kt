/*
 * Turns a cloud JSON object into at most one book card for native display. The JSON is parsed into
 * BookCardCloudData with a Gson taken from Koin. Each nullable field is then copied into a
 * BookNativeCardData, with nulls replaced by empty strings. The card is returned in a list only
 * when it reports itself valid, so callers get an empty list instead of an unusable card.
 */
package com.huawei.ixbeto.textdetectmodule.cards.nativecard.bean.book

import androidx.annotation.VisibleForTesting
import com.google.gson.Gson
import com.google.gson.JsonObject
import app.log.Logger as LogUtil
import com.huawei.ixbeto.textdetectmodule.cards.nativecard.bean.BaseNativeCardData
import com.huawei.ixbeto.textdetectmodule.cards.nativecard.bean.NativeCardDataConverter
import com.huawei.ixbeto.textdetectmodule.cards.nativecard.bean.convertJsonToBookCardData
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class BookCardDataConverter : NativeCardDataConverter, KoinComponent {
    companion object {
        private const val TAG = "BookCardDataConverter"
    }

    override fun convertCloudDataToNativeData(cloudData: JsonObject): List<BaseNativeCardData> {
        val gson: Gson by inject()
        val bookCardCloudData = gson.convertJsonToBookCardData(cloudData)
        // A null parse result falls back to an empty card. Its blank bookName makes it invalid, so
        // the method returns an empty list instead of failing.
        val nativeCardData: BaseNativeCardData = if (bookCardCloudData == null) {
            BookNativeCardData()
        } else {
            convertToNativeData(bookCardCloudData)
        }
        return if (nativeCardData.isValid()) listOf(nativeCardData) else emptyList()
    }

    @VisibleForTesting
    internal fun convertToNativeData(cloudData: BookCardCloudData): BookNativeCardData {
        LogUtil.d(TAG, "convertToNativeData enter")
        val bookNativeCardData = BookNativeCardData()
        bookNativeCardData.id = cloudData.id ?: ""
        bookNativeCardData.author = cloudData.author ?: ""
        bookNativeCardData.bookName = cloudData.bookName ?: ""
        bookNativeCardData.img = cloudData.img ?: ""
        bookNativeCardData.press = cloudData.press ?: ""
        bookNativeCardData.link = cloudData.link ?: ""
        bookNativeCardData.brief = cloudData.brief ?: ""
        bookNativeCardData.source = cloudData.source ?: ""
        LogUtil.d(TAG, "convertCloudData nativeData: ${bookNativeCardData.isValid()}")
        return bookNativeCardData
    }
}
