package com.huawei.hag.abilitykit.proguard

import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout

/**
 * A mask page that lays itself out in the sheet's coordinator with its own behavior.
 */
interface BehaviorProvider {
    fun getLayoutBehavior(): CoordinatorLayout.Behavior<View>?
}
