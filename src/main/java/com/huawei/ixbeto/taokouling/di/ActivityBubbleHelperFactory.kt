package com.huawei.ixbeto.taokouling.di

import android.app.Activity
import com.huawei.hag.abilitykit.proguard.ActivityBubbleHelper
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object ActivityBubbleHelperFactory : Function2<Scope, ParametersHolder, ActivityBubbleHelper> {
    override fun invoke(scope: Scope, holder: ParametersHolder): ActivityBubbleHelper {
        // The caller must pass the Activity as the first parameter; Koin throws if that parameter
        // is absent.
        val activity = holder.elementAt<Activity>(0, Activity::class)
        return ActivityBubbleHelper(activity)
    }
}
