/*
 * Registers a Koin module that maps privacy, content-loading and settings types to concrete
 * classes, so callers resolve them by type. Most bindings are factories, giving a new instance per
 * lookup. Only the content loader is a single.
 */
package com.huawei.ixbeto.hitouchsupport.privacy

import android.app.Activity
import android.content.Context
import app.ixbeto.oversea.notice.CrossBorderPrivacyAdapter
import app.ixbeto.oversea.notice.PrivacyStatusChecker
import app.privacy.area.ContentLoader
import app.privacy.area.PrivacyController
import app.privacy.area.PrivacyIntentHandler
import app.privacy.area.PrivacyRepository
import app.privacy.ui.PrivacyLayoutSpec
import app.privacy.ui.PrivacyPageProvider
import com.huawei.hag.abilitykit.proguard.PrivacyAgreementUpdateAdapter
import com.huawei.ixbeto.hitouchcommon.common.SmartResolutionAdapter
import com.huawei.ixbeto.hitouchsupport.setting.ImprovementProcessAdapterForJava
import com.huawei.ixbeto.privacycommon.PrivacyAreaManager
import com.huawei.ixbeto.privacymodule.PrivacyAssetsManager
import com.huawei.ixbeto.privacymodule.PrivacyGetUrl
import org.koin.dsl.module

val ixbeToServiceModule = module {
    factory<PrivacyRepository> { PrivacyAreaManager() }

    factory<PrivacyController> { PrivacyStatusChecker() }

    factory<PrivacyIntentHandler> { PrivacyCheckDispatcherImpl() }

    factory<PrivacyLayoutSpec> { IxbeToPrivacyAgreementUpdateAdapter() }

    // Callers must pass an Activity through parametersOf. The argument-free binding above serves
    // PrivacyLayoutSpec lookups.
    factory<PrivacyAgreementUpdateAdapter> { (activity: Activity) -> IxbeToPrivacyAgreementUpdateAdapter(activity) }

    // Bound under its own class, so lookups must ask for that class.
    factory { PrivacyCheckerAdapterForJava() }

    // One shared instance for the container's lifetime, so any state it holds is seen by every
    // caller.
    single<ContentLoader> { PrivacyGrsCaptureImpl() }

    factory { PrivacyGetUrl() }

    // 获取时需传入 Context 参数
    factory<PrivacyAssetsManager> { (context: Context) ->
        PrivacyAssetsManager(context)
    }

    factory<PrivacyPageProvider> { CrossBorderPrivacyAdapter() }

    // Bound to its own class, not a subtype, so lookups get a new plain SmartResolutionAdapter
    // each time.
    factory<SmartResolutionAdapter> { SmartResolutionAdapter() }

    factory { ImprovementProcessAdapterForJava() }
}
