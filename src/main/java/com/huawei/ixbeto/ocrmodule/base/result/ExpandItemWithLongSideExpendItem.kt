/*
 * Adapts SmallItemConverter.getMax into a Float function returning the larger of two arguments.
 */
package com.huawei.ixbeto.ocrmodule.base.result

class ExpandItemWithLongSideExpendItem(private val receiver: SmallItemConverter): Function2<Float, Float, Float> {
    override fun invoke(p1: Float, p2: Float): Float {
        return receiver.getMax(p1, p2)
    }
}
