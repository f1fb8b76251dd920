/*
 * Takes the same two parameters as DouyinCardActionItemFactory, a Context at index 0 and a
 * DouYinNativeCardData at index 1. It passes both unchanged to a new DouyinCardContent on every
 * call.
 */
package com.huawei.ixbeto.textdetectmodule.di

import android.content.Context
import com.huawei.ixbeto.textdetectmodule.cards.nativecard.bean.douyin.DouYinNativeCardData
import com.huawei.ixbeto.textdetectmodule.cards.nativecard.view.content.DouyinCardContent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object DouyinCardContentFactory : Function2<Scope, ParametersHolder, DouyinCardContent> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): DouyinCardContent {
        val context = parameters.elementAt(0, Context::class) as Context
        // A caller that passes the values in the other order gets a cast failure here rather than
        // a wrong card.
        val data = parameters.elementAt(1, DouYinNativeCardData::class) as DouYinNativeCardData
        return DouyinCardContent(context, data)
    }
}
