package com.huawei.hag.abilitykit.proguard

import com.huawei.ixbeto.sheetuikit.footer.CaImageInfo

/**
 * A picture that pictures extraction found, with whether the overlap filter dropped it.
 */
class ImageInfoWrapper(val info: CaImageInfo, var isFiltered: Boolean)
