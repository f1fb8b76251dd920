/*
 * Builds Koin parameters from the holder's routingParams each time it is invoked, so a resolver
 * that uses it as its parameters lambda sees the current value.
 */
package com.huawei.ixbeto.objectsheetcontent.microblog.viewholder

import com.huawei.hag.abilitykit.proguard.MicroBlogDetailCardViewHolder
import org.koin.core.parameter.ParametersHolder
import org.koin.core.parameter.parametersOf

class DetailApplyImageParams(private val holder: MicroBlogDetailCardViewHolder) : Function0<ParametersHolder> {
    override operator fun invoke(): ParametersHolder {
        return parametersOf(holder.routingParams)
    }
}
