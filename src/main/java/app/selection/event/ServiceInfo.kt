package app.selection.event

import d.d.k.x0.fragment.model.PageItem
import com.huawei.ixbeto.sheetuikit.selectionevent.ServiceType

/**
 * Carries the service type and its initial selection data.
 */
data class ServiceInfo(
    val serviceType: ServiceType,
    val initialSelectData: PageItem,
    val isNeedShowBackgroundMask: Boolean = true // mask image by default when initial selection
)
