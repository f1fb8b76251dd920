package com.huawei.hag.abilitykit.proguard

import android.app.Activity

/**
 * A screen that records which page it shows.
 */
interface PageTracker {
    fun trackPage(activity: Activity, page: String)
}
