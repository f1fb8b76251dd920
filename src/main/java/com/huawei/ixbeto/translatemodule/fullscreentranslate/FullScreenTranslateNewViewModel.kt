/*
 * Holds two visibility flags exposed read-only as LiveData: main starts visible and mask starts
 * hidden. Every write uses postValue, so it works from any thread, but observers see the change
 * later on the main thread, and several posts made before delivery keep only the last value.
 */
package com.huawei.ixbeto.translatemodule.fullscreentranslate

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/**
 * TranslateNewViewModel
 *
 */
class FullScreenTranslateNewViewModel: ViewModel() {
    private val mainVisible = MutableLiveData(true)

    val mainVisibleData: LiveData<Boolean> = mainVisible

    private val maskVisible = MutableLiveData(false)

    val maskVisibleData: LiveData<Boolean> = maskVisible

    fun setMainVisible(visible: Boolean) {
        mainVisible.postValue(visible)
    }

    fun setMaskVisible(visible: Boolean) {
        maskVisible.postValue(visible)
    }

    fun reset() {
        mainVisible.postValue(true)
        maskVisible.postValue(false)
    }
}
