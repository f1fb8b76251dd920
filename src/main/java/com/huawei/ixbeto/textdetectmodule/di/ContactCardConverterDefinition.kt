/*
 * Makes a new ContactCardDataConverterFactory on each call and returns the result of its
 * createConverter. The factory itself is not kept, and the scope and parameters are never read.
 */
package com.huawei.ixbeto.textdetectmodule.di

import com.huawei.ixbeto.textdetectmodule.cards.nativecard.bean.phonenumber.converter.ContactCardDataConverter
import com.huawei.ixbeto.textdetectmodule.cards.nativecard.bean.phonenumber.converter.ContactCardDataConverterFactory
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ContactCardConverterDefinition : Function2<Scope, ParametersHolder, ContactCardDataConverter> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): ContactCardDataConverter {
        return ContactCardDataConverterFactory().createConverter()
    }
}
