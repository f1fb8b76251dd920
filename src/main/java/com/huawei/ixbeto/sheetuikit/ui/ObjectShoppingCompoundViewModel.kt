/*
 * Carries two independent service-status streams from producers to observers, wrapping each value
 * in EventBus. Writers call the post methods, and observers see only the read-only LiveData views.
 */
package com.huawei.ixbeto.sheetuikit.ui

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.huawei.scanner.basicmodule.util.basic.EventBus
import org.koin.core.component.KoinComponent

class ObjectShoppingCompoundViewModel : ViewModel(), KoinComponent {
    private val primaryStatus = MutableLiveData<EventBus<ServiceStatus>>()
    private val secondaryStatus = MutableLiveData<EventBus<ServiceStatus>>()

    val primaryStatusLiveData: LiveData<EventBus<ServiceStatus>> = primaryStatus
    val secondaryStatusLiveData: LiveData<EventBus<ServiceStatus>> = secondaryStatus

    fun postPrimaryStatus(status: ServiceStatus) {
        // postValue can be called from any thread and delivers on the main thread; if several
        // posts arrive before it runs, only the last is delivered.
        primaryStatus.postValue(EventBus(status))
    }

    fun postSecondaryStatus(status: ServiceStatus) {
        secondaryStatus.postValue(EventBus(status))
    }

    enum class ServiceStatus {
        RESULT_VALID,
        RESULT_INVALID,
        NETWORK_INVALID
    }
}
