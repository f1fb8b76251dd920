/*
 * Creates a CloudCardsAcquirer from two String injection parameters, taking the channel from index
 * 0 and the sceneId from index 1.
 */
package com.huawei.ixbeto.textdetectmodule.di

import com.huawei.ixbeto.textdetectmodule.cards.server.CloudCardsAcquirer
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object CloudCardsAcquirerFactory : Function2<Scope, ParametersHolder, CloudCardsAcquirer> {

    override fun invoke(scope: Scope, parameters: ParametersHolder): CloudCardsAcquirer {
        // Both values are passed positionally by the caller at injection time
        val channel = parameters.elementAt<String>(0, String::class)
        // If fewer than two parameters are supplied, elementAt throws here and no acquirer is
        // created.
        val sceneId = parameters.elementAt<String>(1, String::class)
        return CloudCardsAcquirer(channel, sceneId)
    }
}
