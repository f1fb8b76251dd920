/*
 * Coroutine block that hands a fixed consent flag to ApmsProxy and ignores its scope.
 */
package com.huawei.common.apms

import kotlinx.coroutines.CoroutineScope

class StartApmsCollectionWithFlag(private val isAgreed: Boolean) : suspend CoroutineScope.() -> Unit{
    override suspend fun invoke(scope: CoroutineScope) {
        ApmsProxy.startApmsCollectionInner(isAgreed)
    }
}
