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
        // The third parameter is the item's available width, which the presenter passes as a
        // Double (the sheet's height * 0.55); it is cut to whole pixels.
        val availableWidth = (parameters.elementAt(2, Double::class) as Double).toInt()
        return HotNewsActionItem(context, microBlogServerResult, availableWidth)
    }
}
