package com.huawei.ixbeto.textdetectmodule.cards.nativecard.bean.music

/**
 * Album card data as delivered by the cloud.
 */
data class AlbumCardCloudData(
    val id: String?,
    val sourceId: String?,
    val albumName: String?,
    val singerNames: String?,
    val img: String?,
    val shareUrl: String?,
    val packageName: String?,
    val isHag: String?,
    val publishTime: String?,
    val language: String?,
    val score: String?,
    val style: String?,
    val hasDetail: String?,
    val source: String?
)
