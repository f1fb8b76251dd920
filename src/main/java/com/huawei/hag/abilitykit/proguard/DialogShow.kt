package com.huawei.hag.abilitykit.proguard

import android.app.Activity
import android.app.Dialog

/**
 * Shows the dialog over the activity, unless the activity is already going away.
 */
fun Dialog.show(activity: Activity) {
    if (!activity.isFinishing && !activity.isDestroyed) {
        show()
    }
}
