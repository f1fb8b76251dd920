/*
 * Returns the host activity's ViewModelStore, so ViewModels kept there are shared across that
 * activity's fragments.
 */
package com.huawei.ixbeto.immersive.fragment

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

class ContentSelectionStateStoreProducer(
    private val fragment: Fragment,
) : Function0<ViewModelStore> {
    override fun invoke(): ViewModelStore = this.fragment.requireActivity().viewModelStore
}
