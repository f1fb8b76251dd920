package com.huawei.ixbeto.sheetuikit.selectionevent

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import d.d.k.x0.fragment.model.PageItem
import app.selection.event.ServiceInfo
import app.selection.event.startContentSelection
import app.log.Logger
import com.huawei.hag.abilitykit.proguard.ServiceRequest
import com.huawei.scanner.basicmodule.util.basic.EventBus
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * This class provides utilities to current service's content and selectData.
 */
class ContentSelectionEvent : ViewModel() {
    /** service bus, contains wrapped content */
    val serviceContentLiveData: LiveData<EventBus<ServiceInfo>> get() = serviceContentBus

    /** selectData event */
    private val selectDataLiveData = MutableLiveData<PageItem>()

    /** exposed LiveData of contentLiveData */
    val contentLiveDataOut: LiveData<ServiceInfo?> get() = contentLiveData

    /** service type bus, contains service type */
    val serviceTypeLiveData: LiveData<EventBus<ServiceType>> get() = serviceTypeBus

    private val contentLiveData = MutableLiveData<ServiceInfo?>(null)

    private var serviceContentBus = MutableLiveData<EventBus<ServiceInfo>>()

    private var serviceTypeBus = MutableLiveData<EventBus<ServiceType>>()

    private var updateJob: Job? = null

    /** service request bus, read by the immersive screen's router */
    private val serviceEventBus = MutableLiveData<EventBus<ServiceRequest>>()

    init {
        startContentSelection()
    }

    /**
     * update service and selectData
     * @param newService new service to process
     */
    fun updateService(newService: ServiceInfo) {
        // Cancelling the previous job means only the latest call is applied; an older call still
        // waiting in its delay never reaches the bus.
        updateJob?.cancel()
        updateJob = viewModelScope.launch(Dispatchers.Main) {
            // update content immediately if service not change
            val oldServiceType = serviceContentBus.value?.getHoldingContent()?.serviceType
            // With an unchanged service type only the selection is refreshed, and the bus keeps
            // its current event.
            if (oldServiceType == newService.serviceType) {
                Logger.info("ContentSelectionEvent", "service not change, update content")
                postSelectData(newService.initialSelectData)
                return@launch
            }

            // set delayMillis
            val delayMillis = if (newService.serviceType == ServiceType.CONTENT_SELECTION) {
                0L
            } else {
                250L
            }
            delay(delayMillis)

            // post empty data to clear old content immediately
            selectDataLiveData.value = null
            serviceContentBus.value = EventBus(newService)
        }
    }

    /** the service requests sent last */
    fun getServiceEvent(): LiveData<EventBus<ServiceRequest>> = serviceEventBus

    /**
     * send a service request, from the main thread
     * @param request service request to send
     */
    fun sendEvent(request: ServiceRequest) {
        serviceEventBus.value = EventBus(request)
    }

    /**
     * post a service request, from any thread
     * @param request service request to post
     */
    fun postServiceEvent(request: ServiceRequest) {
        serviceEventBus.postValue(EventBus(request))
    }

    /** the select data posted last */
    fun getSelectData(): LiveData<PageItem> = selectDataLiveData

    /**
     * post select data
     * @param selectData select data to update
     */
    fun postSelectData(selectData: PageItem) {
        selectDataLiveData.value = selectData
    }
}
