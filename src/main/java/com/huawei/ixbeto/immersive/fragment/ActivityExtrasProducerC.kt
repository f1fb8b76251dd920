package com.huawei.ixbeto.immersive.fragment

import androidx.fragment.app.Fragment
import androidx.lifecycle.viewmodel.CreationExtras

/**
 * 实现 `() -> CreationExtras` 的委托类
 * Delegate that provides CreationExtras with an activity fallback.
 */
internal class ActivityExtrasProducerC(
    private val extrasProducer: (() -> CreationExtras)?,
    private val fragment: Fragment
) : () -> CreationExtras {
    /**
     * 返回用于创建 ViewModel 的 CreationExtras。
     * Returns the CreationExtras used to create the ViewModel.
     * @return 创建扩展 / Creation extras instance
     */
    override fun invoke(): CreationExtras =
        extrasProducer?.invoke() ?: fragment.requireActivity().defaultViewModelCreationExtras
}
