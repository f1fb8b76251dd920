/*
 * Gson-mapped pagination data; total stays null when the JSON lacks it.
 */
package com.huawei.scanner.shopcommonmodule.bean

import com.google.gson.annotations.SerializedName

data class Pagination(@SerializedName("total")
                      val total: Double?)
