package com.huawei.scanner.common.hagreport.bean

import com.google.gson.annotations.SerializedName

/**
 * 设备的Id
 *
 * @param deviceId Id
 */
data class Device(@SerializedName("deviceId") val deviceId: String)
