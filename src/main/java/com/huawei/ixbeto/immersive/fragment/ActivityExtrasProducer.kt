package com.huawei.ixbeto.immersive.fragment

import androidx.fragment.app.Fragment
import androidx.lifecycle.viewmodel.CreationExtras

/**
 * 回退到 Activity 创建扩展的委托
 * Delegate that falls back to the activity creation extras.
 */
class ActivityExtrasProducer internal constructor(
    private val extrasProducer: (() -> CreationExtras)?,
    private val fragment: Fragment
) : () -> CreationExtras {
    /**
     * 获取当前 fragment 的 ViewModel 创建扩展。
     * Returns the creation extras for the fragment ViewModel delegate.
     * @return CreationExtras instance
     */
    override fun invoke(): CreationExtras {
        // A given producer always wins. The activity is looked up only when there is none, so with
        // a producer a detached fragment does not throw.
        return extrasProducer?.invoke() ?: fragment.requireActivity().defaultViewModelCreationExtras
    }
}
