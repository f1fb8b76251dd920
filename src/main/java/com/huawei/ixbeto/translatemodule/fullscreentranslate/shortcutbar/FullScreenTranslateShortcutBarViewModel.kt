/*
 * Holds the shortcut views and a flag as one LiveData pair; each post replaces the previous pair
 * instead of appending to it.
 */
package com.huawei.ixbeto.translatemodule.fullscreentranslate.shortcutbar

import android.view.View
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/**
 * View model for shortcut bar fragment.
 */
class FullScreenTranslateShortcutBarViewModel : ViewModel() {

    val shortcutState = MutableLiveData<Pair<Boolean, List<View>>>()

    fun postShortcutViews(shortcutViews: List<View>, state: Boolean) {
        // Assigning value directly requires the main thread.
        shortcutState.value = Pair(state, shortcutViews)
    }
}
