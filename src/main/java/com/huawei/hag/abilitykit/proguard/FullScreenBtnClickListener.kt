package com.huawei.hag.abilitykit.proguard

/**
 * A card's full-screen button of the pictures extraction preview: opens the picture at the position.
 */
interface FullScreenBtnClickListener {
    fun onFullScreenBtnClicked(position: Int)
}
