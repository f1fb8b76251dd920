package app.selection.event

import d.d.k.x0.fragment.model.EmptyItem
import com.huawei.ixbeto.sheetuikit.selectionevent.ServiceType
import com.huawei.ixbeto.sheetuikit.selectionevent.ServiceUpdateState

/**
 * Updates the state to the content selection service with an empty initial selection.
 */
fun ServiceUpdateState.updateContentSelection() {
    // Same service info as startContentSelection; the background mask flag stays at its default of
    // true.
    updateService(
        ServiceInfo(ServiceType.CONTENT_SELECTION, EmptyItem())
    )
}
