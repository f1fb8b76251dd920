package com.huawei.hag.abilitykit.proguard

/**
 * A bubble's access to the bubble widget (bound per bubble under "<name>_BubbleWidgetAccessDelegate").
 */
interface BubbleWidgetAccessDelegate
