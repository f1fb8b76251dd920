package com.huawei.hag.abilitykit.proguard

/**
 * The device's description that goes with a cloud card request (serialised with Gson).
 */
class DeviceInfo {
    var emuiVersion: String? = null
    var deviceName: String? = null
    var appVersion: String? = null
    var romVersion: String? = null
    var brand: String = ""
    var manufacturer: String = ""
    var deviceId: String? = null
    var extraInfo: String = ""
}
