/*
 * Registers Koin factories for the update checker, update client and tracker; each lookup builds a
 * new instance, and the first two need an activity passed as a parameter.
 */
package com.huawei.common.checkupdate

import android.app.Activity
import androidx.fragment.app.FragmentActivity
import com.huawei.hag.abilitykit.proguard.UpdateChecker
import com.huawei.hag.abilitykit.proguard.UpdateTracker
import com.huawei.hms.jos.AppUpdateClient
import com.huawei.hms.jos.JosApps
import org.koin.dsl.module

val checkUpdateModule = module {
    factory<UpdateChecker> { (activity: FragmentActivity) -> CheckUpdateManager(activity) }
    factory<AppUpdateClient> { (activity: Activity) ->
        JosApps.getAppUpdateClient(activity)
    }
    factory<UpdateTracker> { UpdateTracker() }
}
