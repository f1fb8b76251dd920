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
         * becomes "null". A ';' or '\' in a field is escaped with '\', as in WIFI: codes.
         */
        fun transDataInfoToString(dataInfo: WifiDataInfo): String {
            return escape(dataInfo.ssid) + ";" + escape(dataInfo.password) + ";" +
                    escape(dataInfo.security) + ";" + dataInfo.isHidden
        }

        private fun escape(field: String?): String? = field?.replace("\\", "\\\\")?.replace(";", "\\;")

        /**
         * Splits at each ';' that no '\' escapes and drops the escapes, so "a\;b;c" gives "a;b" and "c".
         */
        fun splitFields(str: String): List<String> {
            val fields = mutableListOf(StringBuilder())
            var escaped = false
            for (ch in str) {
                when {
                    escaped -> { fields.last().append(ch); escaped = false }
                    ch == '\\' -> escaped = true
                    ch == ';' -> fields.add(StringBuilder())
                    else -> fields.last().append(ch)
                }
            }
            return fields.map { it.toString() }
        }

        // Expects "ssid;password;security;hidden"
        fun transStringToDataInfo(str: String): WifiDataInfo {
            val contentList = splitFields(str)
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
