/*
 * Holds the screen's shared state: the three fetch use cases, the chosen service item and the tab
 * index, which is exposed read-only as LiveData. The page detect use case is built on the same
 * background image use case instance.
 */
package com.huawei.ixbeto.ui

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.selection.event.ServiceInfo
import com.huawei.ixbeto.immersive.data.usecase.FetchBackgroundImageUseCase
import com.huawei.ixbeto.immersive.data.usecase.FetchImageFeatureDataUseCase
import com.huawei.ixbeto.immersive.data.usecase.FetchPageDetectDataUseCase
import com.huawei.ixbeto.sheetuikit.selectionevent.ServiceType
import kotlinx.coroutines.flow.MutableStateFlow

class MainActivityViewModelRefactor : ViewModel() {
    val backgroundImageUseCase = FetchBackgroundImageUseCase()

    /**
     * Needs backgroundImageUseCase to be declared above it, or it would receive null during
     * initialization.
     */
    val pageDetectDataUseCase = FetchPageDetectDataUseCase(backgroundImageUseCase)
    val imageFeatureDataUseCase = FetchImageFeatureDataUseCase()

    var selectedItem: ServiceInfo? = null

    private val eventChannel: MutableStateFlow<Int> = MutableStateFlow(0)
    private var tabIndexLiveData = MutableLiveData(0)
    /**
     * Callers can observe this but cannot set it.
     */
    val tabIndex: LiveData<Int> = tabIndexLiveData

    fun bindActivity(activity: FragmentActivity, onBackPressed: Boolean) {
    }

    /**
     * Returns false for every type, null included.
     */
    fun isSupported(type: ServiceType?): Boolean {
        return false
    }
}
