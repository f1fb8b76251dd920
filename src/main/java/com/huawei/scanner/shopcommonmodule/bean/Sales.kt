/*
 * Gson-mapped sales data, with the sold count as a string and the total as an integer.
 */
package com.huawei.scanner.shopcommonmodule.bean

import com.google.gson.annotations.SerializedName

data class Sales(@SerializedName("soldNum")
                 val soldNum: String?,
                 @SerializedName("total")
                 val total: Int?)
