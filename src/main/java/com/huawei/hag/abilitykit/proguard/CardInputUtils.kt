package com.huawei.hag.abilitykit.proguard

object CardInputUtils {
    /**
     * Whether the area selected on the mask holds the celebrity found in the picture.
     */
    @JvmStatic
    fun isSelectRectMatched(input: CelebrityCardInput): Boolean {
        val famousRect = input.famousInfo?.rect ?: return false
        return input.selectRect?.contains(famousRect) == true
    }
}
