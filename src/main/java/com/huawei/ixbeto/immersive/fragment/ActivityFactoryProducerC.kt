package com.huawei.ixbeto.immersive.fragment

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

/**
 * 延迟获取 Activity 级默认 ViewModel Factory 的委托类
 * Delegate that lazily resolves the fragment activity's default ViewModel factory.
 */
internal class ActivityFactoryProducerC(private val fragment: Fragment) : () -> ViewModelProvider.Factory {
    /**
     * 延迟获取 Activity 级默认 ViewModel Factory。
     * Lazily gets the fragment activity's default ViewModel factory.
     * @return ViewModelProvider.Factory instance
     */
    override fun invoke(): ViewModelProvider.Factory =
        fragment.requireActivity().defaultViewModelProviderFactory
}
