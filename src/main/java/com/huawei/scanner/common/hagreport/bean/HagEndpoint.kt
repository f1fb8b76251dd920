/*
 * Describes the calling device inside request bodies: a device identifier and type plus the
 * locale, written out under the given JSON names.
 */
package com.huawei.scanner.common.hagreport.bean

import com.google.gson.annotations.SerializedName
import com.huawei.scanner.basicmodule.util.basic.OsInfoUtil
import com.huawei.scanner.basicmodule.util.device.ScreenUtil

data class HagEndpoint(
    @SerializedName("device")
    val device: Device,
    @SerializedName("locale")
    val locale: String,
) {

    /**
     * @property deviceId String
     * @property deviceType Int
     */
    data class Device(
        @SerializedName("deviceId")
        val deviceId: String,
        @SerializedName("deviceType")
        val deviceType: Int,
    )

    /**
     * The getter builds a new instance on every read, so the uuid, tablet check and language are
     * fetched again each time.
     */
    companion object {
        /** Endpoint of this device; device type is 2 on tablets, 0 otherwise */
        val endpoint: HagEndpoint
            get() = HagEndpoint( HagEndpoint.Device(OsInfoUtil.getUuid(), if (ScreenUtil.isPad()) 2 else 0),
                OsInfoUtil.getLanguage())
    }
}
