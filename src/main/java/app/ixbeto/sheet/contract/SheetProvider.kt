/*
 * ARouter IProvider contract that builds an ActionItem sheet from an activity and a window height
 * given as a Float.
 */
package app.ixbeto.sheet.contract

import android.app.Activity
import com.alibaba.android.arouter.facade.template.IProvider
import com.huawei.hag.abilitykit.proguard.ActionItem

interface SheetProvider : IProvider {
    fun createSheet(activity: Activity, windowHeight: Float): ActionItem
}
