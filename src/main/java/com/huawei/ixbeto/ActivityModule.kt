/*
 * Koin module telling the container how to build the helpers, fetchers and preferences injected
 * into activity code.
 */
package com.huawei.ixbeto

import com.huawei.hag.abilitykit.proguard.ActivityHelper
import com.huawei.hag.abilitykit.proguard.EasterlyMonitorHelperImpl
import com.huawei.hag.abilitykit.proguard.PrivacyProtectActionLaunchHelper
import com.huawei.ixbeto.digestmodule.httpconnect.ReadLaterRequest
import com.huawei.ixbeto.hitouchcommon.common.util.HomeKeyRegisterReceiverManager
import com.huawei.ixbeto.sheetuikit.action.item.PrivacyProtectActionLaunchHelperImpl
import com.huawei.ixbeto.textdetectmodule.banner.TextMarketingFetcher
import com.huawei.scanner.common.hagreport.easterly.EasterlyMonitorHelper
import com.huawei.scanner.shoppingapppreferencemodule.ShoppingAppPreference
import org.koin.dsl.module

val activityModule =
    module {
        // factory builds a fresh instance on every request, so injections share no state.
        factory { ShoppingAppPreference() }
        factory<ActivityHelper> { ActivityHelper() }
        // The one single entry: one TextMarketingFetcher, created on first request and reused
        // afterwards.
        single { TextMarketingFetcher() }
        factory { IxbeToMarketingDataFetcher() }
        // The type argument registers the implementation under the EasterlyMonitorHelper
        // interface, so lookups use that type.
        factory<EasterlyMonitorHelper> { EasterlyMonitorHelperImpl() }
        factory { HomeKeyRegisterReceiverManager() }
        factory { ReadLaterRequest() }
        factory<PrivacyProtectActionLaunchHelper> { PrivacyProtectActionLaunchHelperImpl() }
    }
