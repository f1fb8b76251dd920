/*
 * Holds two flashlight flags, selected and allowed, as LiveData. Both start as true and are
 * exposed mutable, so callers can post new values.
 */
package com.huawei.scanner.cameramodule.flashlight

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/**
 * viewModel class of FlashLightControl
 */
class FlashLightControlViewModel : ViewModel() {
    private val isFlashLightSelected = MutableLiveData(true)

    private val isFlashLightAllowed = MutableLiveData(true)

    fun isFlashLightSelected() = isFlashLightSelected

    fun isFlashLightAllowed() = isFlashLightAllowed
}
