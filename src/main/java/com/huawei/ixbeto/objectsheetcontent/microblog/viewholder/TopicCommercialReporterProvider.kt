/*
 * Gets a HagPromotionReporter from the root scope of the topic holder's Koin instance, bypassing
 * any narrower scope and passing no qualifier or parameters.
 */
package com.huawei.ixbeto.objectsheetcontent.microblog.viewholder

import com.huawei.common.microblog.hagreporter.HagPromotionReporter
import com.huawei.hag.abilitykit.proguard.MicroBlogTopicCardViewHolder
import org.koin.core.annotation.KoinInternalApi

@OptIn(KoinInternalApi::class)
class TopicCommercialReporterProvider(private val holder: MicroBlogTopicCardViewHolder) : Function0<HagPromotionReporter> {
    override operator fun invoke(): HagPromotionReporter {
        return holder.getKoin().scopeRegistry.rootScope.get()
    }
}
