package com.huawei.ixbeto.immersive.fragment

import androidx.lifecycle.ViewModelStoreOwner

/**
 * 将 owner 提供者擦除泛型约束后的适配委托
 * Wrapper that erases the owner provider generic into a ViewModelStoreOwner delegate.
 */
class OwnerProducer(
    private val ownerProducer: () -> Any
) : () -> ViewModelStoreOwner {
    /**
     * 以擦除后的类型解析 ViewModelStoreOwner。
     * Resolves the erased ViewModelStoreOwner instance.
     * @return ViewModelStoreOwner 实例 / ViewModelStoreOwner instance
     */
    override fun invoke(): ViewModelStoreOwner {
        // A produced value that is not a ViewModelStoreOwner throws ClassCastException here, on
        // first resolve.
        return ownerProducer.invoke() as ViewModelStoreOwner
    }
}
