/*
 * Creates the check listener bound to a given entrance.
 */
package com.huawei.scanner.common.entrance

interface EntranceCheckListenerFactory {
    fun createEntranceCheckListenerImpl(entrance: Entrance): EntranceCheckListener
}
