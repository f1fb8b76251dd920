package com.huawei.ixbeto.textdetectmodule.di

import android.content.Context
import com.huawei.common.microblog.bean.MicroBlogServerResult
import com.huawei.ixbeto.textdetectmodule.action.HotNewsActionItem
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object HotNewsActionItemFactory : Function2<Scope, ParametersHolder, HotNewsActionItem> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): HotNewsActionItem {
        val context = parameters.elementAt(0, Context::class) as Context
        val microBlogServerResult = parameters.elementAt(
            1,
            MicroBlogServerResult::class
        ) as MicroBlogServerResult
        // The third parameter is unboxed to Int, so a null or non-Int value at index 2 throws at
        // this cast.
        val index = parameters.elementAt(2, Int::class) as Int
        return HotNewsActionItem(context, microBlogServerResult, index)
    }
}
