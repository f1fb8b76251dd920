/*
 * Returns the host activity's default ViewModel factory; requireActivity throws when the fragment
 * has no activity.
 */
package com.huawei.ixbeto.immersive.fragment

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

class MainActivityViewModelRefactorFactoryProducer(
    private val fragment: Fragment,
) : Function0<ViewModelProvider.Factory> {
    override fun invoke(): ViewModelProvider.Factory = this.fragment.requireActivity().defaultViewModelProviderFactory
}
