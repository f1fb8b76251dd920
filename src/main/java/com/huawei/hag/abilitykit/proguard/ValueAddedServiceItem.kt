package com.huawei.hag.abilitykit.proguard

/**
 * One row of the value-added services list: the service's title and whether it is switched on.
 * The list is stored as JSON under "value_added_service_list_status".
 */
class ValueAddedServiceItem(title: String, status: Boolean?) : DialogItemBean(title, status) {
    fun getStatus(): Boolean? = checked

    fun setStatus(status: Boolean?) {
        checked = status
    }
}
