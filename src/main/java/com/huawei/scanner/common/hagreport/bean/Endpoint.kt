package com.huawei.scanner.common.hagreport.bean

import com.google.gson.annotations.SerializedName

/**
 * 包含设备的Id
 *
 * @param device Device
 * @param locale 本地区域
 */
data class Endpoint(
        @SerializedName("device") val device: Device,
        @SerializedName("locale") val locale: String
)
