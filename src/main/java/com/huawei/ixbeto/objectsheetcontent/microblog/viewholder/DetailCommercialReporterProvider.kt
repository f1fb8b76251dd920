/*
 * Fetches a HagPromotionReporter from the root scope of the holder's Koin instance, skipping any
 * scope the holder has and passing no qualifier or parameters.
 */
package com.huawei.ixbeto.objectsheetcontent.microblog.viewholder

import com.huawei.common.microblog.hagreporter.HagPromotionReporter
import com.huawei.hag.abilitykit.proguard.MicroBlogDetailCardViewHolder
import org.koin.core.annotation.KoinInternalApi

@OptIn(KoinInternalApi::class)
class DetailCommercialReporterProvider(private val holder: MicroBlogDetailCardViewHolder) : Function0<HagPromotionReporter> {
    override operator fun invoke(): HagPromotionReporter {
        return holder.getKoin().scopeRegistry.rootScope.get()
    }
}
