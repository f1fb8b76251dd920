/*
 * Koin module that binds UserAgreementApi to a fresh UserAgreementApiImpl on each injection.
 */
package com.huawei.ixbeto.aggrement

import app.agreement.UserAgreementApiImpl
import com.huawei.ixbeto.hitouchcommon.common.api.UserAgreementApi
import org.koin.dsl.module

val agreementModule = module {
    factory<UserAgreementApi> { UserAgreementApiImpl() }
}
