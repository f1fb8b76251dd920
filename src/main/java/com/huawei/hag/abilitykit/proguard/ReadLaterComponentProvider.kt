package com.huawei.hag.abilitykit.proguard

import android.content.ComponentName
import android.content.Context

/**
 * The screen a hand-off goes to while Read later can't be used yet: the start screen, which asks
 * for the privacy consent first ("start_from_read_later").
 */
class ReadLaterComponentProvider {
    fun getComponent(context: Context): ComponentName =
        ComponentName(context.packageName, "com.huawei.ixbeto.hitouchsupport.setting.introduction.IxbeToStartActivity")
}
