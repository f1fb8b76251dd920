/*
 * Hands out the host activity's ViewModelStore, so ViewModels stored there live at activity scope.
 */
package com.huawei.ixbeto.immersive.fragment

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

class ServiceUpdateStateStoreProducer(
    private val fragment: Fragment,
) : Function0<ViewModelStore> {
    override fun invoke(): ViewModelStore = this.fragment.requireActivity().viewModelStore
}
