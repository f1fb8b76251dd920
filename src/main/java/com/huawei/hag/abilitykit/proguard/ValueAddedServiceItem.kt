package com.huawei.hag.abilitykit.proguard

/**
 * One row of the value-added services list: the service's title and whether it is switched on.
 * The list is stored as JSON under "value_added_service_list_status".
 */
class ValueAddedServiceItem(private val title: String, private var status: Boolean?) {
    fun getTitle(): String = title

    fun getStatus(): Boolean? = status

    fun setStatus(status: Boolean?) {
        this.status = status
    }
}
