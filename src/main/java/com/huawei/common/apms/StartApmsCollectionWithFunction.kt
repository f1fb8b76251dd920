/*
 * Coroutine block that reads consent from the function when it runs, not when it is constructed,
 * then hands it to ApmsProxy.
 */
package com.huawei.common.apms

import kotlinx.coroutines.CoroutineScope

class StartApmsCollectionWithFunction(private val isAgreedFunction: () -> Boolean) : suspend CoroutineScope.() -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val isAgreed = isAgreedFunction()
        ApmsProxy.startApmsCollectionInner(isAgreed)
    }
}
