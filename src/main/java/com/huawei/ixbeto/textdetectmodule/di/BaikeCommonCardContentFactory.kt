/*
 * Builds a BaikeCommonCardContent for Koin from two positional parameters, with the Context first
 * and its CommonCardData second. The scope is never consulted.
 */
package com.huawei.ixbeto.textdetectmodule.di

import android.content.Context
import com.huawei.ixbeto.textdetectmodule.cards.nativecard.view.content.BaikeCommonCardContent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object BaikeCommonCardContentFactory : Function2<Scope, ParametersHolder, BaikeCommonCardContent> {
    override fun invoke(scope: Scope, holder: ParametersHolder): BaikeCommonCardContent {
        val context = holder.elementAt<Context>(0, Context::class)
        // Order matters here: callers must pass the card data at index 1, or this typed lookup
        // fails.
        val cardData = holder.elementAt<BaikeCommonCardContent.CommonCardData>(
            1,
            BaikeCommonCardContent.CommonCardData::class
        )
        return BaikeCommonCardContent(context, cardData)
    }
}
