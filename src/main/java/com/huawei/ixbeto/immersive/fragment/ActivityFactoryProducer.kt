package com.huawei.ixbeto.immersive.fragment

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

/**
 * 延迟提供 Activity 级默认 Factory 的委托
 * Delegate that lazily resolves the fragment activity's default ViewModelProvider.Factory.
 */
class ActivityFactoryProducer internal constructor(
    private val fragment: Fragment
) : () -> ViewModelProvider.Factory {
    /**
     * 获取当前 fragment activity 的默认 ViewModelProvider.Factory。
     * Resolves the fragment activity's default factory on demand.
     * @return ViewModelProvider.Factory 实例 / ViewModelProvider.Factory instance
     */
    override fun invoke(): ViewModelProvider.Factory {
        // Resolved on each call, not at construction, so the delegate can be built before attach.
        // Calling it before attach throws IllegalStateException.
        return fragment.requireActivity().defaultViewModelProviderFactory
    }
}
