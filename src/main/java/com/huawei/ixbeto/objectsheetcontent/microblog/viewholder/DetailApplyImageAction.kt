/*
 * When invoked, reads the lazily created routing helper, makes it jump to urlInfo, and then binds
 * that same helper instance to the view holder, so both share one helper.
 */
package com.huawei.ixbeto.objectsheetcontent.microblog.viewholder

import com.huawei.common.microblog.RoutingHelper
import com.huawei.common.microblog.bean.DetailUrl
import com.huawei.hag.abilitykit.proguard.MicroBlogDetailCardViewHolder

class DetailApplyImageAction(
    private val urlInfo: DetailUrl,
    private val holder: MicroBlogDetailCardViewHolder,
    private val routingHelper: Lazy<RoutingHelper>
) : Function0<Unit> {
    override operator fun invoke() {
        routingHelper.value.let {
            it.jump(urlInfo)
            holder.bindRoutingHelper(it)
        }
    }
}
