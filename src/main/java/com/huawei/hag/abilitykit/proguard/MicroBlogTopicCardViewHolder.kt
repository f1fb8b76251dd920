package com.huawei.hag.abilitykit.proguard

import android.content.Context
import org.koin.core.component.KoinComponent

/**
 * The holder of a microblog topic card: the context its jumps and reports are made in.
 */
interface MicroBlogTopicCardViewHolder : KoinComponent {
    val routingParams: Context
}
