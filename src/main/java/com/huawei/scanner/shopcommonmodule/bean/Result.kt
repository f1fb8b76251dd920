/*
 * Gson-mapped result with nullable item and promotion-query lists, read from keys items and
 * promotionQueryResults.
 */
package com.huawei.scanner.shopcommonmodule.bean

import com.google.gson.annotations.SerializedName

data class Result(@SerializedName("items")
                  val items: List<Item>?,
                  @SerializedName("promotionQueryResults")
                  val promotionQueryResults: List<PromotionQueryResult>?)
