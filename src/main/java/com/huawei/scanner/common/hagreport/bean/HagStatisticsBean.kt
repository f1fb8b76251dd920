/*
 * Request body for statistics reports: the device endpoint plus a list of statistic entries.
 */
package com.huawei.scanner.common.hagreport.bean

import com.google.gson.annotations.SerializedName

data class HagStatisticsBean(
    @SerializedName("endpoint")
    val endpoint: HagEndpoint,
    @SerializedName("statistics")
    val statistics: List<Statistic>,
    )
