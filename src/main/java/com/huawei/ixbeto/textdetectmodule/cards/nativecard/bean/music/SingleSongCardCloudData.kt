/*
 * Raw single-song fields as read from cloud JSON, all nullable strings, so absent keys arrive as
 * null.
 */
package com.huawei.ixbeto.textdetectmodule.cards.nativecard.bean.music

data class SingleSongCardCloudData(
    val id: String?,
    val gid: String?,
    val musicName: String?,
    val celebrityName: String?,
    val albumName: String?,
    val img: String?,
    val shareUrl: String?,
    val packageName: String?,
    val isHag: String?,
    val hasDetail: String?,
    val source: String?,
    val publishTime: String?,
    val style: String?,
    val language: String?
)
