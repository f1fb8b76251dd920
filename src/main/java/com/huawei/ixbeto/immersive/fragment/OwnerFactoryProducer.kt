package com.huawei.ixbeto.immersive.fragment

import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

/**
 * 优先使用 owner 默认 Factory 的回退委托
 * Delegate that prefers the owner's default factory and falls back to the fragment.
 */
class OwnerFactoryProducer internal constructor(
    private val fragment: Fragment,
    private val ownerDelegate: Lazy<ViewModelStoreOwner>
) : () -> ViewModelProvider.Factory {
    /**
     * 获取 owner 提供的 ViewModelProvider.Factory。
     * Resolves the owner's ViewModel factory, falling back to the fragment default factory.
     * @return ViewModelProvider.Factory 实例 / ViewModelProvider.Factory instance
     */
    override fun invoke(): ViewModelProvider.Factory {
        val owner = ownerDelegate.value
        // An owner that exposes a default factory supplies it. Otherwise the fragment's own
        // default factory is used, not the activity's. No caller-provided factory is considered
        // here.
        return if (owner is HasDefaultViewModelProviderFactory) {
            owner.defaultViewModelProviderFactory
        } else {
            fragment.defaultViewModelProviderFactory
        }
    }
}
