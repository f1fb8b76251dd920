package com.huawei.ixbeto.immersive.fragment

import androidx.fragment.app.Fragment

/**
 * 直接返回 Fragment 实例的委托
 * Delegate that returns the fragment instance.
 */
class FragmentProducer internal constructor(
    private val fragment: Fragment
) : () -> Fragment {
    /**
     * 返回当前 fragment 实例。
     * Returns the current fragment instance.
     * @return Fragment 实例 / Fragment instance
     */
    override fun invoke(): Fragment = fragment
}
