/*
 * Ties the lifetime of the classification engines to a lifecycle owner. They are set up on each
 * resume and torn down on each pause, so they exist only while the owner is resumed. Both engines
 * are injected through Koin.
 */
package com.huawei.ixbeto.objectsheetcontent.model

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import app.log.Logger
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil
import com.huawei.scanner.cvclassify.api.CvClassifyEngine
import com.huawei.scanner.cvclassify.api.DefaultCvClassifyImplFactory
import com.huawei.scanner.hwclassify.api.HwClassifyEngine
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class FragmentObserver : KoinComponent, LifecycleObserver {

    companion object {
        private const val TAG = "ObjectFragmentObserver"
    }

    private val cvEngine: CvClassifyEngine by inject()
    private val hwEngine: HwClassifyEngine by inject()

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResume() {
        initClassifyEngine()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun onPause() {
        releaseClassifyEngine()
    }

    /**
     * The CV engine is initialised first. The HW engine must be created before it is resumed.
     */
    private fun initClassifyEngine() {
        Logger.logInfo(TAG, "initClassifyEngine")
        cvEngine.init(DefaultCvClassifyImplFactory(), BaseAppUtil.getContext())
        hwEngine.create()
        hwEngine.resume()
    }

    /**
     * Teardown reverses setup: the HW engine is paused before being destroyed, and the CV engine
     * is released last. Each pause and resume cycle rebuilds both engines.
     */
    private fun releaseClassifyEngine() {
        Logger.logInfo(TAG, "releaseClassifyEngine")
        hwEngine.pause()
        hwEngine.destroy()
        cvEngine.release()
    }
}
