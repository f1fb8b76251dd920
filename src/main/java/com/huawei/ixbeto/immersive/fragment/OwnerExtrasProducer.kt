package com.huawei.ixbeto.immersive.fragment

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

/**
 * 自定义 owner 的 CreationExtras 提供委托
 * Delegate that resolves creation extras for a custom owned ViewModel.
 */
class OwnerExtrasProducer internal constructor(
    private val extrasProducer: (() -> CreationExtras)?,
    private val ownerDelegate: Lazy<ViewModelStoreOwner>
) : () -> CreationExtras {
    /**
     * 获取创建自定义 ViewModel 所需的扩展信息。
     * Resolves creation extras for the target owned ViewModel.
     * @return 创建扩展 / Creation extras instance
     */
    override fun invoke(): CreationExtras {
        // An explicit producer takes priority, and the owner is then never resolved.
        val resolvedExtras = extrasProducer?.invoke()
        if (resolvedExtras != null) {
            return resolvedExtras
        }
        val owner = ownerDelegate.value
        // Owners that expose no defaults get empty extras, so a factory reading keys finds none.
        return if (owner is HasDefaultViewModelProviderFactory) {
            owner.defaultViewModelCreationExtras
        } else {
            CreationExtras.Empty
        }
    }
}
