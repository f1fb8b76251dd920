package com.huawei.ixbeto.immersive.fragment

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

/**
 * 解析 Activity，并按需提供 ViewModelStore 的委托
 * Delegate that resolves the fragment activity and returns its ViewModelStore on demand.
 */
class ActivityStoreProducer internal constructor(
    private val fragment: Fragment
) : () -> ViewModelStore {
    /**
     * 获取当前 fragment 对应的 ViewModelStore。
     * Gets the ViewModelStore owned by the fragment activity.
     * @return ViewModelStore 实例 / ViewModelStore instance
     */
    override fun invoke(): ViewModelStore {
        // requireActivity throws IllegalStateException when the fragment is detached; the store
        // returned is activity-scoped and shared.
        return fragment.requireActivity().viewModelStore
    }
}
