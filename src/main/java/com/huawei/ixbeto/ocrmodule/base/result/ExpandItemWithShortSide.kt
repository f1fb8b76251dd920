/*
 * Adapts SmallItemConverter.getMin into a Float function returning the smaller of two arguments.
 */
package com.huawei.ixbeto.ocrmodule.base.result

class ExpandItemWithShortSide(private val receiver: SmallItemConverter): Function2<Float, Float, Float> {
    override fun invoke(p1: Float, p2: Float): Float {
        return receiver.getMin(p1, p2)
    }
}
