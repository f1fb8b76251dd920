/*
 * Gson-serialized body for the shopping assistant query, each field mapped to its wire name by
 * SerializedName. The defaults call DeviceIdUtil and OsInfoUtil when an instance is built, so
 * device, OS, locale, network and time values are captured at construction, not when the request
 * is sent. Gson also serializes private fields, so every property reaches the JSON whatever its
 * visibility.
 */
package app.shopping.state.api

import com.google.gson.annotations.SerializedName
import com.huawei.scanner.basicmodule.util.basic.DeviceIdUtil
import com.huawei.scanner.basicmodule.util.basic.OsInfoUtil

/**
 * photo defaults to empty and is a public var so it can be filled after construction; traceId is
 * public to read and comes from its own getDeviceId call; pagination goes out as the string "20"
 * and category as "shopAssistant".
 */
data class ShoppingAssistantRequestBody(
    @SerializedName("deviceId")
    private val deviceId: String = DeviceIdUtil.getDeviceId(),
    @SerializedName("deviceUdid")
    private val deviceUdid: String = OsInfoUtil.getUdid(),
    @SerializedName("deviceUuid")
    private val deviceUuid: String = OsInfoUtil.getUuid(),
    @SerializedName("osType")
    private val osType: String = OsInfoUtil.getOsType(),
    @SerializedName("osVer")
    private val osVer: String = OsInfoUtil.getOsVersion(),
    @SerializedName("deviceName")
    private val deviceName: String = OsInfoUtil.getDeviceName(),
    @SerializedName("emuiVer")
    private val emuiVer: String = OsInfoUtil.getEmuiVersion(),
    @SerializedName("romVersion")
    private val romVersion: String = OsInfoUtil.getRomVersion(),
    @SerializedName("appVer")
    private val appVer: String = OsInfoUtil.getAppVersionName(),
    @SerializedName("timeZone")
    private val timeZone: String = OsInfoUtil.getTimeZone(),
    @SerializedName("time")
    private val time: String = OsInfoUtil.getTime(),
    @SerializedName("traceId")
    val traceId: String = OsInfoUtil.getTraceIdWithDeviceId(DeviceIdUtil.getDeviceId()),
    @SerializedName("language")
    private val language: String = OsInfoUtil.getLanguage(),
    @SerializedName("net")
    private val net: String = OsInfoUtil.getNet(),
    @SerializedName("currency")
    private val currency: String = OsInfoUtil.getCurrency(),
    @SerializedName("countryCode")
    private val countryCode: String = OsInfoUtil.getCountryCode(),
    @SerializedName("ext")
    private val ext: String = "",
    @SerializedName("category")
    private val category: String = "shopAssistant",
    @SerializedName("photo")
    var photo: String = "",
    @SerializedName("isFirstRequest")
    private var isFirstRequest: Boolean = true,
    @SerializedName("pagination")
    private var pagination: String = "20"
)
