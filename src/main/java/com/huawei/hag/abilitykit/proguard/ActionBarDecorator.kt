package com.huawei.hag.abilitykit.proguard

import android.app.Activity

/**
 * Shows the page's back arrow; the activity answers it as a back press.
 */
class ActionBarDecorator(private val activity: Activity) : PrivacyDecorator() {
    override fun populate() {
        super.populate()
        activity.actionBar?.setDisplayHomeAsUpEnabled(true)
    }
}
