/*
 * Registers Koin factory definitions for the settings screen's services, helpers, dialogs and
 * switches, so callers get them from Koin instead of calling constructors. Every definition is a
 * factory, so each lookup builds a new instance and nothing is cached or shared between calls.
 * Definitions whose lambda destructures an activity need that activity passed with parametersOf at
 * lookup time; the others take no parameters. None of this takes effect until the module is loaded
 * into a started Koin application.
 */
package com.huawei.ixbeto.hitouchsupport.setting.di

import android.app.Activity
import android.preference.PreferenceActivity
import com.huawei.hag.abilitykit.proguard.DefaultSettingsPreferenceHelper
import com.huawei.hag.abilitykit.proguard.DefaultSettingsService
import com.huawei.hag.abilitykit.proguard.ReadLaterSwitch
import com.huawei.hag.abilitykit.proguard.SettingsDependency
import com.huawei.hag.abilitykit.proguard.SettingsPreferenceHelper
import com.huawei.hag.abilitykit.proguard.SettingSwitchFactory
import com.huawei.hag.abilitykit.proguard.SettingsService
import com.huawei.hag.abilitykit.proguard.SwitchResourceIdCreator
import com.huawei.ixbeto.hitouchsupport.setting.dialog.TextSettingDialog
import com.huawei.ixbeto.hitouchsupport.setting.switcher.recommend.ExpressSwitch
import com.huawei.ixbeto.hitouchsupport.setting.switcher.recommend.GallerySwitch
import com.huawei.ixbeto.hitouchsupport.setting.switcher.recommend.ScreenshotSwitch
import com.huawei.ixbeto.hitouchsupport.setting.switcher.recommend.TklSwitch
import com.huawei.ixbeto.hitouchsupport.valueaddedservices.ValueAddedServiceListSwitchManager
import com.huawei.ixbeto.hitouchsupport.valueaddedservices.ValueAddedServicesDialog
import org.koin.core.module.Module
import org.koin.dsl.module

val settingsModule: Module =
    module {
        factory<SettingsDependency> {
            SettingsDependency()
        }

        factory<SettingsService> {
            DefaultSettingsService()
        }

        // The destructured parameter is cast to PreferenceActivity, so a lookup without
        // parametersOf, or with a plain Activity, fails when resolved rather than at compile time.
        factory<SettingsPreferenceHelper> { (activity: PreferenceActivity) ->
            DefaultSettingsPreferenceHelper(activity)
        }

        factory<TextSettingDialog> { (activity: PreferenceActivity) ->
            TextSettingDialog(activity)
        }

        factory<ValueAddedServiceListSwitchManager> {
            ValueAddedServiceListSwitchManager()
        }

        // Unlike the other activity-bound definitions here, this dialog accepts any Activity, not
        // only a PreferenceActivity.
        factory<ValueAddedServicesDialog> { (activity: Activity) ->
            ValueAddedServicesDialog(activity)
        }

        factory<ExpressSwitch> { (activity: PreferenceActivity) ->
            ExpressSwitch(activity)
        }

        factory<GallerySwitch> { (activity: PreferenceActivity) ->
            GallerySwitch(activity)
        }

        factory<ReadLaterSwitch> { (activity: PreferenceActivity) ->
            ReadLaterSwitch(activity)
        }

        factory<ScreenshotSwitch> { (activity: PreferenceActivity) ->
            ScreenshotSwitch(activity)
        }

        factory<TklSwitch> { (activity: PreferenceActivity) ->
            TklSwitch(activity)
        }

        // The factory receives the activity given at lookup, so each instance is bound to that one
        // activity.
        factory<SettingSwitchFactory> { (activity: PreferenceActivity) ->
            SettingSwitchFactory(activity)
        }

        factory<SwitchResourceIdCreator> {
            SwitchResourceIdCreator()
        }
    }
