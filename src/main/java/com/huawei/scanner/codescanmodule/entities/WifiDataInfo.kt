package com.huawei.scanner.codescanmodule.entities

import android.os.Parcelable

import app.log.Logger

import kotlinx.parcelize.Parcelize

/**
 * Parcelize writes only the primary constructor properties.
 */
@Parcelize
class WifiDataInfo(var ssid: String? = "", var password: String? = "",
                   var security: String? = "", val isHidden: Boolean = false) : CodeScanInfo(), Parcelable {
    companion object {
        private const val TAG = "WifiDataInfo"

        /**
         * For example, ("home", "pw", "WPA", false) gives "home;pw;WPA;false". A null field
         * becomes "null".
         */
        fun transDataInfoToString(dataInfo: WifiDataInfo): String {
            return dataInfo.ssid + ";" + dataInfo.password + ";" + dataInfo.security + ";" +
                    dataInfo.isHidden
        }

        // Expects "ssid;password;security;hidden"
        fun transStringToDataInfo(str: String): WifiDataInfo {
            val contentList = str.split(";")
            // Fewer than four parts yields the defaults: empty strings and not hidden. Extra parts
            // are ignored.
            if (contentList.size < 4) {
                Logger.log(TAG, "invalid content length")
                return WifiDataInfo()
            }
            val ssid = contentList[0]
            val password = contentList[1]
            val security = contentList[2]
            // Only "true", in any letter case, gives true.
            val isHidden = contentList[3].toBoolean()
            return WifiDataInfo(ssid, password, security, isHidden)
        }
    }

    // Maps the security name to its numeric type, -1 when unknown or missing
    fun getSecurityType(): Int {
        // Lowercasing makes the match case-insensitive, so "WPA2" gives 3.
        return when (security?.lowercase()) {
            "wep" -> 2
            "wpa", "wpa2", "wpa/wpa2" -> 3
            "nopass" -> 1
            "sae" -> 5
            "owe" -> 4
            else -> -1
        }
    }
}
