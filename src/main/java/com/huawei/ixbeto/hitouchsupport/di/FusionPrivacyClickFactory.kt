/*
 * Koin definition that builds a FusionPrivacyClick bound to the Activity the caller supplies as an
 * injection parameter.
 */
package com.huawei.ixbeto.hitouchsupport.di

import android.app.Activity
import com.huawei.hag.abilitykit.proguard.FusionPrivacyClick
import com.huawei.ixbeto.hitouchsupport.privacy.fussion.FusionPrivacyClickImpl
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * fusion privacy click
 *
 */
internal object FusionPrivacyClickFactory : Function2<Scope, ParametersHolder, FusionPrivacyClick> {
    /**
     * Reads injection parameter 0 as the Activity, so callers must pass it first; Koin throws when
     * none was passed.
     */
    override fun invoke(scope: Scope, holder: ParametersHolder): FusionPrivacyClick = FusionPrivacyClickImpl(holder.elementAt(0, Activity::class))
}
