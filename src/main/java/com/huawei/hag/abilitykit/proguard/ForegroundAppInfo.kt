package com.huawei.hag.abilitykit.proguard

import app.ixbeto.launch.IxbeToStartupInfo
import app.util.TopActivityUtils
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

/**
 * The app over whose screen the recognition was triggered: its package (IxbeToStartupInfo) and,
 * while it is the top task, its top activity's class.
 */
object ForegroundAppInfo : KoinComponent {
    @JvmStatic
    fun getCurrentPackage(): String = get<IxbeToStartupInfo>().triggerPackageName

    @JvmStatic
    fun getCurrentActivity(): String? {
        val topActivity = TopActivityUtils.getTopTaskInfo(BaseAppUtil.getContext()).orElse(null)?.topActivity
        return if (topActivity?.packageName == getCurrentPackage()) topActivity.className else null
    }
}
