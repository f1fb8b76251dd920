package com.huawei.hag.abilitykit.proguard

import android.content.Intent

/**
 * Builds the calendar app's insert intent for an analysed order.
 */
interface ScheduleInfoBuilder {
    fun buildInsertIntent(): Intent?
}
