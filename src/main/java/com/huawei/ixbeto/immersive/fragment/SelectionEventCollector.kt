/*
 * Forwards each non-null ServiceInfo emitted by a flow to the fragment's service update state;
 * null values are dropped without any effect.
 */
package com.huawei.ixbeto.immersive.fragment

import app.selection.event.ServiceInfo
import kotlinx.coroutines.flow.FlowCollector

internal class SelectionEventCollector(
    private val fragment: ContentSelectionFragmentRefactor,
) : FlowCollector<ServiceInfo?> {
    override suspend fun emit(value: ServiceInfo?) {
        onSelectionEvent(value)
    }

    private fun onSelectionEvent(value: ServiceInfo?) {
        if (value != null) {
            fragment.getServiceUpdateState().dispatchEvent(value)
        }
    }
}
