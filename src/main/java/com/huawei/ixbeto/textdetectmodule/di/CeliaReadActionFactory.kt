/*
 * Builds a CeliaReadAction from two positional Koin parameters: an Activity first, then a Text.
 */
package com.huawei.ixbeto.textdetectmodule.di

import android.app.Activity
import com.huawei.hiai.vision.visionkit.text.Text
import com.huawei.ixbeto.textdetectmodule.cards.nativecard.view.headeraction.CeliaReadAction
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object CeliaReadActionFactory : Function2<Scope, ParametersHolder, CeliaReadAction> {
    override fun invoke(scope: Scope, params: ParametersHolder): CeliaReadAction {
        // With fewer than two parameters passed, one of these lookups throws.
        val activity = params.elementAt<Activity>(0, Activity::class)
        val text = params.elementAt<Text>(1, Text::class)
        return CeliaReadAction(activity, text)
    }
}
