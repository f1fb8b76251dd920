package com.huawei.ixbeto.appinitializer

import android.content.Context
import app.init2.Initializer
import com.huawei.common.fastview.FastViewEngineWrapper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Starts the FastView card engine in the background.
 */
class FastViewEngineInitializer : Initializer {
    private val engine = FastViewEngineWrapper()

    override fun initialize(context: Context) {
        CoroutineScope(Dispatchers.Default).launch { engine.initialize(context) }
    }

    override fun isInitialized(): Boolean = engine.initialized
}
