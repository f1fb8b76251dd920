package com.huawei.ixbeto.hitouchsupport.di

import com.huawei.hag.abilitykit.proguard.PrivacyPresenterImpl
import com.huawei.hag.abilitykit.proguard.PrivacyView
import com.huawei.ixbeto.hitouchsupport.privacy.PrivacyActivity
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object PrivacyPresenterFactory : Function2<Scope, ParametersHolder, PrivacyPresenterImpl> {
    /**
     * Arguments are positional: index 0 must be the PrivacyActivity and index 1 the PrivacyView,
     * in that order.
     */
    override fun invoke(scope: Scope, holder: ParametersHolder): PrivacyPresenterImpl =
        PrivacyPresenterImpl(holder.elementAt(0, PrivacyActivity::class), holder.elementAt(1, PrivacyView::class))
}
