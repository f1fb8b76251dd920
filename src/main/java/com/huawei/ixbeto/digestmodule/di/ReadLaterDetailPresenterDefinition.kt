/*
 * Koin definition that wraps the FragmentActivity passed as parameter 0 in a new
 * ReadLaterDetailPresenter, returned as ReadLaterDetailContract; Koin throws if no parameter was
 * passed at that position.
 */
package com.huawei.ixbeto.digestmodule.di

import androidx.fragment.app.FragmentActivity

import com.huawei.hag.abilitykit.proguard.ReadLaterDetailContract
import com.huawei.ixbeto.digestmodule.view.detail.ReadLaterDetailPresenter

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object ReadLaterDetailPresenterDefinition : Function2<Scope, ParametersHolder, ReadLaterDetailContract> {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): ReadLaterDetailContract {
        return ReadLaterDetailPresenter(parametersHolder.elementAt(0, FragmentActivity::class))
    }
}
