/*
 * Returns the host activity's default view-model factory, read again on each call, so the fragment
 * must be attached by then.
 */
package com.huawei.ixbeto.immersive.fragment

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

internal class ActivityViewModelFactoryProvider(
    private val fragment: Fragment,
) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory = fragment.requireActivity().defaultViewModelProviderFactory
}
