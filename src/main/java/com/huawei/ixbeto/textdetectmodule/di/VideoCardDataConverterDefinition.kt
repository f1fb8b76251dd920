/*
 * Koin definition that builds a VideoCardDataConverter from an Int passed as the first injection
 * parameter, unlike the Context-based definitions.
 */
package com.huawei.ixbeto.textdetectmodule.di

import com.huawei.ixbeto.textdetectmodule.cards.nativecard.bean.video.VideoCardDataConverter
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object VideoCardDataConverterDefinition : Function2<Scope, ParametersHolder, VideoCardDataConverter> {
    override fun invoke(scope: Scope, holder: ParametersHolder): com.huawei.ixbeto.textdetectmodule.cards.nativecard.bean.video.VideoCardDataConverter {
        // The Int is read from index 0, and resolution fails if the caller passes no parameter
        // there.
        val input = holder.elementAt<Int>(0, Int::class)
        // The integer goes straight to the converter's constructor without any check or
        // conversion.
        return com.huawei.ixbeto.textdetectmodule.cards.nativecard.bean.video.VideoCardDataConverter(input)
    }
}
