/*
 * Source entry; Gson fills webUrl from the JSON key weburl, defaulting to empty.
 */
package com.huawei.common.bean.petal

import com.google.gson.annotations.SerializedName

data class Source(
    val id: String,
    val name: String,
    val selected: String,
    @SerializedName("weburl")
    val webUrl: String? = ""
)
