/*
 * Koin definition that answers a PrivacyPresenter request with a PrivacyActivityPresenter wired to
 * the PrivacyView the caller passes.
 */
package com.huawei.ixbeto.hitouchsupport.di

import com.huawei.hag.abilitykit.proguard.PrivacyPresenter
import com.huawei.hag.abilitykit.proguard.PrivacyView
import com.huawei.ixbeto.hitouchsupport.privacy.PrivacyActivityPresenter
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Privacy Presenter Factory
 *
 */
internal object PrivacyPresenterFactory :
    Function2<Scope, ParametersHolder, PrivacyPresenter> {
    override fun invoke(scope: Scope, holder: ParametersHolder): PrivacyPresenter {
        // Parameter 0 must be the PrivacyView; Koin throws when it is missing, and each call
        // creates a presenter for that view.
        return PrivacyActivityPresenter(holder.elementAt(0, PrivacyView::class))
    }
}
