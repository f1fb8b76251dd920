/*
 * Releases a FastView's engine instance through FastViewInstanceManager when the observed
 * lifecycle reaches ON_DESTROY, so the card is torn down with its owner.
 */
package com.huawei.common.fastview

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.huawei.fastengine.fastview.FastView

/**
 * FastViewInstanceLifecycleObserver
 * @param fastView fastview
 *
 */
class FastViewInstanceLifecycleObserver(private val fastView: FastView) : LifecycleObserver {
    /**
     * on destroy
     *
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        FastViewInstanceManager.release(fastView)
    }
}
