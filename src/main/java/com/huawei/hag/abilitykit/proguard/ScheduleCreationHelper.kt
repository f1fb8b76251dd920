package com.huawei.hag.abilitykit.proguard

import android.content.Context

/**
 * Schedule creation's checks (calendar app, white-listed page and scene) and the release of the order image that
 * it saved for the calendar.
 */
interface ScheduleCreationHelper {
    fun isSupportScheduleCreation(
        context: Context,
        sourcePackageName: String,
        triggerTopActivityName: String,
        cloudConfigWhiteList: List<String>,
        sceneType: Int
    ): Boolean

    fun deleteOldImage(context: Context)
}
