package com.huawei.ixbeto.immersive.fragment

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

/**
 * 获取 Activity 级 ViewModelStore 的委托类
 * Delegate that returns the ViewModelStore owned by the fragment's activity.
 */
internal class ActivityStoreProducerC(private val fragment: Fragment) : () -> ViewModelStore {
    /**
     * 获取当前 Fragment 所属 Activity 的 ViewModelStore。
     * Gets the ViewModelStore owned by the current fragment activity.
     * @return ViewModelStore instance
     */
    override fun invoke(): ViewModelStore = fragment.requireActivity().viewModelStore
}
