/*
 * Gson-mapped quick app holding one nullable URL read from key url.
 */
package com.huawei.scanner.shopcommonmodule.bean

import com.google.gson.annotations.SerializedName

data class QuickApp(@SerializedName("url")
                    val url: String?)
