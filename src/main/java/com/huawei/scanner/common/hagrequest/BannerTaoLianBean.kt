/*
 * Wraps one BannerInfo under the JSON key banner, defaulting to an empty one.
 */
package com.huawei.scanner.common.hagrequest

import com.google.gson.annotations.SerializedName

data class BannerTaoLianBean(
        @field:SerializedName("banner")
        val banner: BannerInfo? = BannerInfo()
)
