/*
 * Creates a HotelCardContent for Koin from two positional parameters, with the Context at index 0
 * and the HotelNativeCardData at index 1. The scope goes unused.
 */
package com.huawei.ixbeto.textdetectmodule.di

import android.content.Context
import com.huawei.ixbeto.textdetectmodule.cards.nativecard.bean.hotel.HotelNativeCardData
import com.huawei.ixbeto.textdetectmodule.cards.nativecard.view.content.HotelCardContent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object HotelCardContentFactory : Function2<Scope, ParametersHolder, HotelCardContent> {
    override fun invoke(scope: Scope, holder: ParametersHolder): HotelCardContent {
        val context = holder.elementAt<Context>(0, Context::class)
        // Index 1 must hold HotelNativeCardData, so callers that swap the argument order get a
        // failed lookup.
        val cardData = holder.elementAt<HotelNativeCardData>(1, HotelNativeCardData::class)
        return HotelCardContent(context, cardData)
    }
}
