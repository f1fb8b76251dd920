/*
 * Wraps the holder's routingParams in a ParametersHolder on each call, reading the property at
 * call time rather than when this object is built.
 */
package com.huawei.ixbeto.objectsheetcontent.microblog.viewholder

import com.huawei.hag.abilitykit.proguard.MicroBlogDetailCardViewHolder
import org.koin.core.parameter.ParametersHolder
import org.koin.core.parameter.parametersOf

class DetailApplyRoutingParams(private val holder: MicroBlogDetailCardViewHolder) : Function0<ParametersHolder> {
    override operator fun invoke(): ParametersHolder {
        return parametersOf(holder.routingParams)
    }
}
