/*
 * Koin definition for SegmentCardDataConverter, which is built with no injection parameters.
 */
package com.huawei.ixbeto.textdetectmodule.di

import com.huawei.ixbeto.textdetectmodule.cards.nativecard.bean.segment.SegmentCardDataConverter
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object SegmentCardDataConverterDefinition : Function2<Scope, ParametersHolder, SegmentCardDataConverter> {
    /**
     * Every call creates a new converter, and whether it is shared depends on how the definition
     * is registered.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): SegmentCardDataConverter {
        return SegmentCardDataConverter()
    }

}
