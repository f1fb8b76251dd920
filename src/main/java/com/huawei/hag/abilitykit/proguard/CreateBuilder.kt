package com.huawei.hag.abilitykit.proguard

/**
 * The schedule creation action item (route /ScheduleCreation/ActionItem/CreateBuilder): told which
 * screen it is created from.
 */
interface CreateBuilder {
    fun setSource(source: Int)
}
