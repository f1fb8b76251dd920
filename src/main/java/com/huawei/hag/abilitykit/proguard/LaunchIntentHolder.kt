package com.huawei.hag.abilitykit.proguard

import android.content.Intent
import com.huawei.scanner.basicmodule.activity.ActivityContainer

/**
 * The intent that started the app's current screen (its "source_key" names the recognition's
 * source), read by the shortcut bar's services: the intent of the top screen that
 * ActivityContainer keeps, or null when it keeps none.
 */
object LaunchIntentHolder {
    @JvmStatic
    fun currentIntent(): Intent? = ActivityContainer.getInstance().getTopActivity()?.intent
}
