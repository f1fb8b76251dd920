package app.selection.event

import d.d.k.x0.fragment.model.EmptyItem
import com.huawei.ixbeto.sheetuikit.selectionevent.ContentSelectionEvent
import com.huawei.ixbeto.sheetuikit.selectionevent.ServiceType

/**
 * Starts the content selection service with an empty initial selection.
 */
fun ContentSelectionEvent.startContentSelection() {
    // isNeedShowBackgroundMask keeps its default of true, so the image is masked.
    updateService(
        ServiceInfo(ServiceType.CONTENT_SELECTION, EmptyItem())
    )
}
