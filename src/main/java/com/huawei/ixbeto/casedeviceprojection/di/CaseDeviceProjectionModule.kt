/*
 * Registers Koin factories for the skill, case, projection and callback types, so every injection
 * builds a new object and nothing is shared between callers.
 */
package com.huawei.ixbeto.casedeviceprojection.di

import com.huawei.hag.abilitykit.proguard.FetchCase
import com.huawei.hag.abilitykit.proguard.ProjectionContextHelper
import com.huawei.hag.abilitykit.proguard.ProjectionManager
import com.huawei.hag.abilitykit.proguard.ProjectionService
import com.huawei.hag.abilitykit.proguard.RequestCase
import com.huawei.hag.abilitykit.proguard.ResponseCase
import com.huawei.ixbeto.casedeviceprojection.cases.SkillDistribution
import com.huawei.ixbeto.hitouchcommon.common.async.SimpleSettableFuture
import org.koin.android.ext.koin.androidContext
import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * dependency injection define
 */
val caseDeviceProjectionModule: Module = module {
    // Factory rather than single, so two callers never share one SkillDistribution.
    factory() { SkillDistribution() }

    factory() { RequestCase() }

    factory() { FetchCase() }

    factory() { ResponseCase() }

    factory<ProjectionService>() {
        ProjectionService()
    }

    factory() { ProjectionManager() }

    factory() {
        // Needs the Android context given to Koin at startup; resolving this without it fails.
        ProjectionContextHelper(androidContext())
    }

    // the first parameter is the value the future is created with
    factory<SimpleSettableFuture<String>>() { (value: String) ->
        SimpleSettableFuture(value)
    }

    // The caller must supply the future through parametersOf, so a callback completes only the
    // future it was built with.
    factory<SkillDistribution.HmsInfoCallback>() { (future: SimpleSettableFuture<String>) ->
        SkillDistribution.HmsInfoCallback(future)
    }
}
