package com.huawei.ixbeto.translatemodule.fullscreentranslate

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.huawei.hag.abilitykit.proguard.BaseViewModel

/**
 * TranslateNewViewModel
 *
 */
class FullScreenTranslateNewViewModel: BaseViewModel() {
    /**
     * The main content starts visible and the mask hidden. reset() restores exactly this state.
     */
    private val mainVisible = MutableLiveData(true)

    val mainVisibleData: LiveData<Boolean> = mainVisible

    private val maskVisible = MutableLiveData(false)

    val maskVisibleData: LiveData<Boolean> = maskVisible

    fun setMainVisible(visible: Boolean) {
        mainVisible.o(visible)
    }

    fun setMaskVisible(visible: Boolean) {
        maskVisible.o(visible)
    }

    fun reset() {
        mainVisible.o(true)
        maskVisible.o(false)
    }
}
