/*
 * Acts as a Koin definition returning a fresh BookCardDataConverter per call, with the scope and
 * parameters left unused.
 */
package com.huawei.ixbeto.textdetectmodule.di

import com.huawei.ixbeto.textdetectmodule.cards.nativecard.bean.book.BookCardDataConverter
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object BookCardDataConverterFactory : Function2<Scope, ParametersHolder, BookCardDataConverter> {

    override fun invoke(scope: Scope, parameters: ParametersHolder): BookCardDataConverter {
        return BookCardDataConverter()
    }
}
