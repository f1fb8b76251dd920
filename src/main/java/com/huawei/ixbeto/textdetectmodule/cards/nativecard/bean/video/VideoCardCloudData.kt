/*
 * Video card fields as delivered by the cloud, where all but detailUrls are nullable strings;
 * detailUrls is the only var, so its DetailUrl list can be replaced after construction, and this
 * class itself is not Serializable.
 */
package com.huawei.ixbeto.textdetectmodule.cards.nativecard.bean.video

data class VideoCardCloudData(
    val id: String?,
    val videosource: String?,
    val videoType: String?,
    val videoName: String?,
    val hasDetail: String?,
    val types: String?,
    val districts: String?,
    val releaseDate: String?,
    val generalMark: String?,
    val length: String?,
    val logo: String?,
    val hasUrl: String?,
    val videoUrl: String?,
    val shareUrl: String?,
    val doubanUrl: String?,
    val episodeTotal: String?,
    val source: String?,
    val pkgName: String?,
    val deeplink: String?,
    var detailUrls: List<DetailUrl>?
)
