/*
 * Koin definition wrapping a caller-supplied CloudRulesQuery in a new CloudRulesUpdate.
 */
package com.huawei.scanner.qrcodemodule.di

import com.huawei.scanner.qrcodemodule.cloudserver.httpconnect.CloudRulesQuery
import com.huawei.scanner.qrcodemodule.cloudserver.mode.CloudRulesUpdate
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object CloudRulesUpdateDefinition : Function2<Scope, ParametersHolder, CloudRulesUpdate> {
    override fun invoke(scope: Scope, params: ParametersHolder): CloudRulesUpdate {
        // The query is read by position, so it must be the first parameter passed when
        // CloudRulesUpdate is resolved.
        val rulesQuery = params.elementAt<CloudRulesQuery>(0, CloudRulesQuery::class)
        return CloudRulesUpdate(rulesQuery)
    }
}
