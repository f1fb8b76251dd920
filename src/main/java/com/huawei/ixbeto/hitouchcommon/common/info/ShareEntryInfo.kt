/*
 * Plain holder for share data; every field starts null until assigned.
 */
package com.huawei.ixbeto.hitouchcommon.common.info

class ShareEntryInfo {
    var imageUri: String? = null
    var url: String? = null
    var title: String? = null
    var videoUrl: String? = null
    var description: String? = null
}
