/*
 * Declares Koin factories for custom action parameters and views, both built from values the
 * caller passes at injection time.
 */
@file:JvmName("CustomActionModuleKt")

package com.huawei.base.di

import android.app.Activity
import app.actions.ActionItem as CustomActionApi
import com.huawei.base.ui.widget.acition.CustomActionAreaView
import com.huawei.hag.abilitykit.proguard.CustomActionParams
import com.huawei.hag.abilitykit.proguard.CustomActionParamsImpl
import com.huawei.hag.abilitykit.proguard.CustomActionView
import org.koin.dsl.module

val customActionModule = module {
    // The caller must pass the action list as the only parameter.
    factory<CustomActionParams> { ( list: List<CustomActionApi> ) ->
        CustomActionParamsImpl(list)
    }

    // Parameters are taken by position, with the activity first and then the params object.
    factory<CustomActionView> { (activity : Activity, customActionParams: CustomActionParams) ->
        CustomActionAreaView(activity, customActionParams)
    }

}
