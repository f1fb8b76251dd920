/*
 * Fills a Koin scope block with two scoped definitions, so each scope instance creates one
 * feedback helper and one result holder, then reuses them.
 */
package com.huawei.ixbeto.textdetectmodule.di

import com.huawei.hag.abilitykit.proguard.TextDetectResultHolder
import com.huawei.ixbeto.textdetectmodule.feedback.TextDetectFeedbackHelper
import org.koin.dsl.ScopeDSL

internal object ScopedDefinitions : Function1<ScopeDSL, Unit> {

    override fun invoke(scope: ScopeDSL) {
        scope.scoped<TextDetectFeedbackHelper>(definition = TextDetectFeedbackHelperFactory)
        scope.scoped<TextDetectResultHolder>(definition = ResultHolderFactory)
    }
}
