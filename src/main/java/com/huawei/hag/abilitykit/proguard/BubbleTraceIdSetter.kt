package com.huawei.hag.abilitykit.proguard

/**
 * A bubble's click handler that is told the trace id of the detection that showed the bubble.
 */
interface BubbleTraceIdSetter {
    fun setTraceId(traceId: String)
}
