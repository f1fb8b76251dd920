package com.huawei.ixbeto.textdetectmodule.cards.relatedsearch.bean

import android.text.TextUtils
import com.google.gson.JsonArray
import app.log.Logger
import com.huawei.ixbeto.textdetectmodule.cards.nativecard.bean.BaseNativeCardData

/**
 * RelatedSearchCard to represent cloudResult card data
 */
data class RelatedSearchCardData(val relatedInfo: List<String>) : BaseNativeCardData() {
    /**
     * A card with no related entries is invalid.
     */
    override fun isValid(): Boolean = relatedInfo.isNotEmpty()

    override fun getCardType(): String = "related_search"

    companion object {
        private const val TAG = "RelatedInfoResult"
        /**
         * convert cloud service results to relatedSearchCardData
         */
        fun convertToRelatedInfo(cloudBean: JsonArray): RelatedSearchCardData =
            if (cloudBean.size() > 1) {
                // Only the element at index 1 is read, and if it is not a JSON array the result is
                // empty. A JSON primitive is read as its plain value; other elements use toString()
                // with one pair of surrounding quotes stripped.
                val relatedInfo: List<String> = (cloudBean[1] as? JsonArray)?.toList()?.filterNotNull()
                    ?.map { if (it.isJsonPrimitive) it.asString else it.toString().stripQuotes() } ?: emptyList()
                Logger.info(TAG, "convertToRelatedInfo relatedInfo size: ${relatedInfo.size}")
                RelatedSearchCardData(relatedInfo)
            } else {
                RelatedSearchCardData(emptyList())
            }

        /**
         * Strips one pair of surrounding double quotes
         */
        private fun String.stripQuotes(): String {
            return if (TextUtils.isEmpty(this)) {
                this
            } else if (this.startsWith("\"") && this.endsWith("\"")) {
                this.substring(1, this.length - 1)
            } else {
                this
            }
        }
    }
}
