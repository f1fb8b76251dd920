/*
 * Wraps the topic holder's routingParams in a ParametersHolder, reading the value anew on every
 * call, for use as the parameters lambda of a resolver.
 */
package com.huawei.ixbeto.objectsheetcontent.microblog.viewholder

import com.huawei.hag.abilitykit.proguard.MicroBlogTopicCardViewHolder
import org.koin.core.parameter.ParametersHolder
import org.koin.core.parameter.parametersOf

class TopicReportDataParams(private val holder: MicroBlogTopicCardViewHolder) : Function0<ParametersHolder> {
    override operator fun invoke(): ParametersHolder {
        return parametersOf(holder.routingParams)
    }
}
