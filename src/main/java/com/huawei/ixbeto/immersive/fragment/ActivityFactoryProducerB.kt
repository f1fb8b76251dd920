package com.huawei.ixbeto.immersive.fragment

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

/**
 * 延迟获取 Activity 级 ViewModel 默认工厂的委托
 * Delegate that lazily returns the default ViewModel factory from the fragment's activity.
 */
internal class ActivityFactoryProducerB(private val fragment: Fragment) : () -> ViewModelProvider.Factory {
    /**
     * 延迟获取 Activity 级 ViewModel 默认工厂。
     * Lazily gets the default ViewModel factory from the current fragment activity.
     * @return ViewModelProvider.Factory instance
     */
    override fun invoke(): ViewModelProvider.Factory =
        fragment.requireActivity().defaultViewModelProviderFactory
}
