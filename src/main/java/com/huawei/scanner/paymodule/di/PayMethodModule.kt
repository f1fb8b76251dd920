/*
 * Koin module that registers both pay classes as factories, so each lookup builds a new instance
 * from the parameters passed with it.
 */
package com.huawei.scanner.paymodule.di

import android.content.Context
import com.huawei.common.paycodescan.PayFrom
import com.huawei.scanner.paymodule.PayInterception
import com.huawei.scanner.paymodule.PayMethodDialogController
import org.koin.dsl.module

val payMethodModule = module {
    // Parameters are read by position, so callers must pass context, key, flag and report ability
    // in this order.
    factory { (context: Context, sharedPreferencesKey: String?, flag: Boolean,
               reportAbility: String) ->
        PayMethodDialogController(context, sharedPreferencesKey, flag, reportAbility)
    }
    factory { (context: Context, payFrom: PayFrom) ->
        PayInterception(context, payFrom)
    }
}
