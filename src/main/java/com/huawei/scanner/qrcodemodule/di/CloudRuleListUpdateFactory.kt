/*
 * Koin factory function that exposes the rule-list update API. It does this by building a new
 * CloudRulesUpdate around a new CloudRulesQuery on each invocation.
 */
package com.huawei.scanner.qrcodemodule.di

import com.huawei.scanner.qrcodemodule.cloudserver.CloudRuleListUpdateApi
import com.huawei.scanner.qrcodemodule.cloudserver.httpconnect.CloudRulesQuery
import com.huawei.scanner.qrcodemodule.cloudserver.mode.CloudRulesUpdate
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Cloud Rule List Update
 */
object CloudRuleListUpdateFactory : Function2<Scope, ParametersHolder, CloudRuleListUpdateApi> {
    override fun invoke(scope: Scope, params: ParametersHolder): CloudRuleListUpdateApi {
        // The query is constructed here rather than resolved from the scope, so results never
        // share a query instance.
        return CloudRulesUpdate(CloudRulesQuery())
    }
}
