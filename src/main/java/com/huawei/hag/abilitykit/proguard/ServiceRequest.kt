package com.huawei.hag.abilitykit.proguard

import com.huawei.ixbeto.sheetuikit.selectionevent.ServiceType

/**
 * A request for one of the immersive screen's service pages, sent through ContentSelectionEvent:
 * the page's type and what it opens with (EmptyServiceData for content selection).
 */
class ServiceRequest(type: ServiceType, data: CardInput) {
    val serviceType: ServiceType = type
    val serviceData: CardInput = data
}
