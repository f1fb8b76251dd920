package com.huawei.hag.abilitykit.proguard

import androidx.fragment.app.Fragment

/**
 * A banner fragment shown over the top of the result sheet, placed by the sheet's offsets.
 */
interface TopBannerHost {
    val fragment: Fragment

    fun setTopOffset(offset: Int)

    fun setStartMargin(margin: Int)
}
