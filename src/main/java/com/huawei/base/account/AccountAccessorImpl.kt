/*
 * Forwards silent sign-in requests to an Account resolved from Koin, logging each call.
 */
package com.huawei.base.account

import android.content.Context
import com.huawei.hag.abilitykit.proguard.Account
import com.huawei.hag.abilitykit.proguard.AccountAccessor
import app.log.Logger
import com.huawei.hag.abilitykit.proguard.SignInListener
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class AccountAccessorImpl : AccountAccessor, KoinComponent {
    override fun silentSignIn(context: Context, listener: SignInListener) {
        Logger.info("AccountAccessorImpl", "silentSignIn")
        // The lazy delegate resolves when the next line reads it, and with accountModule's factory
        // binding each call gets a new AccountImpl.
        val accessor: Account by inject()
        accessor.silentSignIn(context, listener)
    }
}
