/*
 * Keeps one process-wide map from each FastView to the wrapper whose instance it last rendered, so
 * rendering a view with a different wrapper first destroys the old instance. All access goes
 * through the companion's render and release, which delegate to a single lazily created manager.
 */
package com.huawei.common.fastview

import com.huawei.fastengine.fastview.FastView
import com.huawei.fastengine.fastview.FastViewInstance

/**
 * FastViewInstanceManager
 * 用于渲染的时候避免异常渲染
 *
 *
 */
class FastViewInstanceManager {
    private val wrappers: HashMap<FastView, FastViewInstanceWrapper> = HashMap()

    private fun removeView(v: FastView) {
        if (wrappers.containsKey(v)) {
            wrappers[v]?.releaseInstance()
            wrappers.remove(v)
        }
    }

    private fun renderInstance(fastView: FastView, data: String?, wrapper: FastViewInstanceWrapper) {
        val instance = bindWrapper(fastView, wrapper)
        if (data != null) {
            fastView.render(instance, data)
        } else {
            fastView.render(instance)
        }
    }

    private fun bindWrapper(fastView: FastView, wrapper: FastViewInstanceWrapper): FastViewInstance {
        // This is an identity comparison: rebinding the same wrapper keeps its instance, while a
        // different wrapper triggers removeView, which does nothing when the view has no entry
        // yet.
        if (wrappers[fastView] !== wrapper) {
            removeView(fastView)
        }
        wrappers[fastView] = wrapper
        return wrapper.instance
    }

    companion object {
        private val fastViewManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { FastViewInstanceManager() }

        /**
         * render
         * @param fastView fastview
         * @param data data 数据
         * @param wrapper wrapper
         *
         */
        fun render(fastView: FastView, data: String?, wrapper: FastViewInstanceWrapper?) {
            if (wrapper == null) {
                // A null wrapper renders nothing and leaves any existing binding in place.
                return
            }
            fastViewManager.renderInstance(fastView, data, wrapper)
        }

        public fun release(fastView: FastView?) {
            fastView?.also { fastViewManager.removeView(it) }
        }
    }
}
