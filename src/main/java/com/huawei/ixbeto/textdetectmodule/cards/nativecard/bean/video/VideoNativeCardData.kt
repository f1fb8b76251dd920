/*
 * Holds a video card's fields with non-null defaults. A fresh instance is complete but invalid
 * until a non-blank video name is set.
 */
package com.huawei.ixbeto.textdetectmodule.cards.nativecard.bean.video

import com.huawei.ixbeto.textdetectmodule.cards.nativecard.bean.BaseNativeCardData
import java.io.Serializable

class VideoNativeCardData : BaseNativeCardData(), Serializable {
    var id: String = ""
    var videosource: String = ""
    var videoType: String = ""
    var videoName: String = ""
    var hasDetail: Boolean = false
    var types: String = ""
    var districts: String = ""
    var releaseDate: String = ""
    var generalMark: String = ""
    var length: String = ""
    var logo: String = ""
    var hasUrl: Boolean = false
    var videoUrl: String = ""
    var shareUrl: String = ""
    var doubanUrl: String = ""
    var episodeTotal: String = ""
    var source: String = ""
    var pkgName: String = ""
    var deeplink: String = ""
    var subVideoType: String = ""
    var detailUrls: List<DetailUrl> = ArrayList()

    /**
     * Only videoName decides validity; an empty or whitespace-only name fails.
     */
    override fun isValid(): Boolean = videoName.isNotBlank()

    override fun getCardType(): String = "video"

    /**
     * True as soon as any detail URL has urlType "0"; an empty list gives false.
     */
    val isSupportLocalPlay: Boolean
        get() {
            detailUrls.forEach {
                if ("0" == it.urlType) return true
            }
            return false
        }
}
