/*
 * Runs as a bound Android service that owns a Koin scope created per instance under a random UUID.
 * The LiteDetector and LiteDetectionBinder are both resolved from that scope with (scope, this).
 * onCreate initialises the detector on the main dispatcher, onBind hands out the binder, and
 * onDestroy tears down the detector and then closes the scope.
 */
package com.huawei.ixbeto.litedetection.service

import android.content.Intent
import android.os.IBinder
import androidx.annotation.VisibleForTesting
import androidx.lifecycle.LifecycleService
import androidx.lifecycle.lifecycleScope
import com.huawei.hag.abilitykit.proguard.LiteDetector
import app.log.Logger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import java.util.UUID

class LiteDetectionService : LifecycleService(), KoinComponent {
    @VisibleForTesting
    internal val scope: Scope = getKoin().createScope(UUID.randomUUID().toString(), named("LiteDetectionService")) //绑定UUID作为Scope ID
    val liteDetector: LiteDetector? by lazy { scope.getOrNull { parametersOf(scope,this) } }
    /**
     * The binder receives the same scope and this service as its Context, so it resolves its
     * detector from this scope too.
     */
    val binder by inject<LiteDetectionBinder> { parametersOf(scope, this) }

    override fun onBind(intent: Intent): IBinder {
        super.onBind(intent)
        Logger.info(TAG, "onBind:")
        // The first bind triggers the lazy injection and creates the binder.
        return binder
    }

    override fun onCreate() {
        Logger.info(TAG, "onCreate:")
        super.onCreate()
        // onCreate returns before init() finishes, because init runs in a coroutine launched on
        // the main dispatcher.
        lifecycleScope.launch(Dispatchers.Main) {
            liteDetector?.init()
        }
    }

    override fun onDestroy() {
        // Inside the coroutine the order is super.onDestroy, then detector teardown, then closing
        // the scope.
        lifecycleScope.launch(Dispatchers.Main) {
            Logger.info(TAG, "onDestroy:")
            super.onDestroy()
            liteDetector?.destroy()
            scope.close()
        }
    }
}

private const val TAG = "LiteDetectionService"
