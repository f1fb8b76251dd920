/*
 * Koin definition for OobeLinkDecorator; because it is a Function2 of Scope and ParametersHolder,
 * it can stand wherever a definition lambda is expected.
 */
package com.huawei.ixbeto.hitouchsupport.di

import com.huawei.hag.abilitykit.proguard.PrivacyView
import com.huawei.ixbeto.hitouchsupport.privacy.PrivacyActivity
import com.huawei.ixbeto.hitouchsupport.privacy.decorator.OobeLinkDecorator
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
* create OobeLinkDecorator definition
*/
object OobeLinkDecoratorDefinition : Function2<Scope, ParametersHolder, OobeLinkDecorator> {
    /**
     * Parameters are read by position, so callers must pass the activity first and the view
     * second; Koin throws if fewer are given.
     */
    override fun invoke(scope: Scope, holder: ParametersHolder): OobeLinkDecorator =
        OobeLinkDecorator(holder.elementAt(0, PrivacyActivity::class), holder.elementAt(1, PrivacyView::class))
}
