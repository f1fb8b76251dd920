/*
 * Builds a DouyinCardActionItem for Koin from two positional parameters, a Context and a
 * DouYinNativeCardData. Their order matters, because each index is cast to its own expected type.
 */
package com.huawei.ixbeto.textdetectmodule.di

import android.content.Context
import com.huawei.ixbeto.textdetectmodule.cards.nativecard.bean.douyin.DouYinNativeCardData
import com.huawei.ixbeto.textdetectmodule.cards.nativecard.view.action.DouyinCardActionItem
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object DouyinCardActionItemFactory : Function2<Scope, ParametersHolder, DouyinCardActionItem> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): DouyinCardActionItem {
        val context = parameters.elementAt(0, Context::class) as Context
        // Index 1 must be the card data; a value of any other type or a null here makes the cast
        // throw.
        val data = parameters.elementAt(1, DouYinNativeCardData::class) as DouYinNativeCardData
        return DouyinCardActionItem(context, data)
    }
}
