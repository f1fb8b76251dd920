/*
 * Returns a new map holding the given entries, or none when the map is null, plus "Ext-Info"
 * mapped to OsInfoUtilWrapper.extraInfo. This entry replaces any existing value under that key,
 * and the input map is left unmodified.
 */
package com.huawei.ixbeto.hitouchcommon.common.util

object ExtraInfoUtil {

    private const val EXTRA_INFO_TAG = "Ext-Info"

    @JvmStatic
    fun getMapWithExtraInfo(map: Map<String, String>? = null): Map<String, String> {
        if (map == null) {
            return emptyMap<String, String>() + (EXTRA_INFO_TAG to OsInfoUtilWrapper.extraInfo)
        }
        return map + (EXTRA_INFO_TAG to OsInfoUtilWrapper.extraInfo)
    }
}
