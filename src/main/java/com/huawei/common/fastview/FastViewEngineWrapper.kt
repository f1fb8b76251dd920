/*
 * Starts FastSDKEngine and records readiness in initialized. The flag is set to true at once if
 * the engine is already up; otherwise it is set only when the engine's callback reports return
 * code 0.
 */
package com.huawei.common.fastview

import android.app.Application
import android.content.Context
import app.log.Logger
import com.huawei.fastengine.fastview.FastSDKEngine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import javax.inject.Inject
import org.koin.core.component.KoinComponent

/**
 * fastview engine wrapper
 *
 * 用于初始化FastW引擎
 */
class FastViewEngineWrapper @Inject constructor(): KoinComponent {
    var initialized = false
        private set

    /**
     * 引擎初始化
     */
    suspend fun initialize(context: Context) {
        // When the engine was already initialized, this marks initialized true and returns early.
        if (FastSDKEngine.isInitialized()) {
            Logger.logInfo("FastViewEngineWrapper", "FastSDKEngine is initialized")
            initialized = true
            return
        }
        withContext(Dispatchers.IO) {
            // The cast throws ClassCastException unless the caller passes the Application context
            // itself rather than an Activity.
            FastSDKEngine.initialize(context as Application) { returnCode: Int ->
                Logger.logInfo("FastViewEngineWrapper","initialized return code:$returnCode")
                initialized = returnCode == 0
            }
        }
    }
}
