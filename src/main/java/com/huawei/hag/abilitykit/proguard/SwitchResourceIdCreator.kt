package com.huawei.hag.abilitykit.proguard

import com.huawei.support.R

/**
 * The preference screen of the personalized settings page.
 */
class SwitchResourceIdCreator {
    fun create(): Int = R.xml.personalized_setting_preference
}
