package com.huawei.ixbeto.immersive.fragment

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

/**
 * 自定义 owner 的 ViewModelStore 提供委托
 * Delegate that provides the ViewModelStore for a custom ViewModelStoreOwner.
 */
class OwnerStoreProducer internal constructor(
    private val ownerDelegate: Lazy<ViewModelStoreOwner>
) : () -> ViewModelStore {
    /**
     * 获取 owner 管理的 ViewModelStore。
     * Gets the ViewModelStore owned by the target owner.
     * @return ViewModelStore 实例 / ViewModelStore instance
     */
    override fun invoke(): ViewModelStore {
        // Reading value forces the Lazy, so the owner is resolved on the first store request and
        // reused afterwards.
        return ownerDelegate.value.viewModelStore
    }
}
