/*
 * Pairs a FastView with the settings needed to build its FastViewInstance and ties that instance
 * to an optional lifecycle. The instance is built lazily on the first read of instance, which
 * FastViewInstanceManager does when binding. Building also registers an observer, so ON_DESTROY
 * releases the view through the manager. releaseInstance unregisters that observer and destroys
 * the instance only if it was ever built.
 */
package com.huawei.common.fastview

import android.content.Context
import androidx.lifecycle.LifecycleOwner
import com.huawei.fastengine.fastview.FastView
import com.huawei.fastengine.fastview.FastViewInstance
import com.huawei.fastengine.fastview.ICardMessage
import com.huawei.fastengine.fastview.JSBundleLoader
import com.huawei.fastengine.fastview.RenderListener

/**
 * FastViewInstanceWrapper
 *
 *
 * 生命周期挂载的  ，互相绑定的
 */
class FastViewInstanceWrapper(
    val fastView: FastView,
    val context: Context,
    private val lifecycleOwner: LifecycleOwner?,
    private val bundleLoader: JSBundleLoader?,
    private val renderListener: RenderListener?,
    private val cardMessage: ICardMessage?,
    private val viewWidth: Int
) {
    /**
     * The Lazy object is kept alongside the delegate so releaseInstance can check isInitialized
     * without forcing a build.
     */
    private val fastViewInstanceLazy = lazy { buildInstance() }

    val instance: FastViewInstance by fastViewInstanceLazy

    private val lifecycleObserver: FastViewInstanceLifecycleObserver by lazy { FastViewInstanceLifecycleObserver(fastView) }

    private fun buildInstance(): FastViewInstance {
        registerLifecycle()
        return FastViewInstance.builder()
            .setContext(context)
            .setJSBundleLoader(bundleLoader)
            .setRenderListener(renderListener)
            .registerCardMessage(cardMessage)
            .setViewWidth(viewWidth)
            .setDestroySync(true)
            .build()
    }

    /**
     * release Instance
     *
     */
    fun releaseInstance() {
        unregisterLifecycle()
        if (fastViewInstanceLazy.isInitialized()) {
            instance.onDestroy()
        }
    }

    private fun registerLifecycle() {
        lifecycleOwner?.lifecycle?.addObserver(lifecycleObserver)
    }

    private fun unregisterLifecycle() {
        lifecycleOwner?.lifecycle?.removeObserver(lifecycleObserver)
    }
}
