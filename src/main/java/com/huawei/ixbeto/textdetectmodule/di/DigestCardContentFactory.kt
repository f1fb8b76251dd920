/*
 * Creates a DigestCardContent for Koin from two positional parameters, with the Context at index 0
 * and the DigestNativeCardData at index 1. The scope is never consulted.
 */
package com.huawei.ixbeto.textdetectmodule.di

import android.content.Context
import com.huawei.ixbeto.textdetectmodule.cards.nativecard.bean.digest.DigestNativeCardData
import com.huawei.ixbeto.textdetectmodule.cards.nativecard.view.content.DigestCardContent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object DigestCardContentFactory : Function2<Scope, ParametersHolder, DigestCardContent> {
    override fun invoke(scope: Scope, holder: ParametersHolder): DigestCardContent {
        val context = holder.elementAt<Context>(0, Context::class)
        // Index 1 must hold DigestNativeCardData, so callers that swap the argument order get a
        // failed lookup.
        val cardData = holder.elementAt<DigestNativeCardData>(1, DigestNativeCardData::class)
        return DigestCardContent(context, cardData)
    }
}
