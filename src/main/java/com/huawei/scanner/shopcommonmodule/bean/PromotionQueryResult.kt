/*
 * Gson-mapped promotion entry with commercial info, a receipt flag and a source string, each null
 * when its JSON key is absent.
 */
package com.huawei.scanner.shopcommonmodule.bean

import com.google.gson.annotations.SerializedName

data class PromotionQueryResult(@SerializedName("commercialInfo")
                                val commercialInfo: CommercialInfo?,
                                @SerializedName("needReceipt")
                                val needReceipt: Boolean?,
                                @SerializedName("source")
                                val source: String?)
