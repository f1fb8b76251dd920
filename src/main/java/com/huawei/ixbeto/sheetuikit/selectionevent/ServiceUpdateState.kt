package com.huawei.ixbeto.sheetuikit.selectionevent

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.selection.event.ServiceInfo
import app.selection.event.updateContentSelection
import app.log.Logger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

/**
 * This class provides utilities to current service's content and selectData.
 *
 * use [updateService] to update target service
 *
 * use [serviceFlow] to observe service changing
 */
class ServiceUpdateState : ViewModel() {
    /** StateFlow of target service */
    val serviceFlow: StateFlow<ServiceInfo?> get() = serviceStateFlow

    /**
     * True before any update, because serviceTypeInner starts as CONTENT_SELECTION.
     */
    val isContentSelection: Boolean
        get() = serviceTypeInner == ServiceType.CONTENT_SELECTION

    /**
     * Stays null until the first updateService. StateFlow skips a value equal to the current one,
     * so an equal service is not delivered again.
     */
    private val serviceStateFlow: MutableStateFlow<ServiceInfo?> = MutableStateFlow(null)
    private var serviceTypeInner: ServiceType = ServiceType.CONTENT_SELECTION

    init {
        updateContentSelection()
    }

    /**
     * update service
     * @param newService new service to process
     */
    fun updateService(newService: ServiceInfo) {
        Logger.info("ContentSelectionEventRefactor", "updateService, newService: $newService")
        // Earlier launches are not cancelled, so every call goes on to emit.
        viewModelScope.launch(Dispatchers.Main) {
            Logger.info("ContentSelectionEventRefactor", "updateService, newService emit $newService")
            // Set before the emit so isContentSelection already matches newService when the flow
            // changes.
            serviceTypeInner = newService.serviceType
            serviceStateFlow.emit(newService)
        }
    }
}
