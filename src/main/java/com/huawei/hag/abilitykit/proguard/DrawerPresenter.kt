package com.huawei.hag.abilitykit.proguard

/**
 * Drives a DrawerView; told when the drawer closes.
 */
interface DrawerPresenter {
    fun attach(view: DrawerView)

    fun close()
}
