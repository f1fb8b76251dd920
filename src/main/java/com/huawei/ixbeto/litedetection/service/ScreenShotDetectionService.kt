/*
 * Hosts the lite screenshot detector as a bound Android service. Each instance opens its own Koin
 * scope, and both the detector and the binder are built from that scope with the service as their
 * context, so clients reach the detector through the returned binder. Setup and teardown run as
 * coroutines on the UI-qualified coroutine scope, and the Koin scope is closed as the final
 * teardown step.
 */
package com.huawei.ixbeto.litedetection.service

import android.app.Service
import android.content.Intent
import android.os.IBinder
import androidx.annotation.VisibleForTesting
import com.huawei.hag.abilitykit.proguard.ScreenShotLiteDetector
import app.log.Logger
import java.util.UUID
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

class ScreenShotDetectionService : Service(), KoinComponent {
    @VisibleForTesting
    internal val scope: Scope = getKoin().createScope(UUID.randomUUID().toString(),
            named("ScreenShotDetectionService"))

    /**
     * getOrNull makes the detector optional: when the scope cannot supply one, each ?. call below
     * skips its work instead of throwing.
     */
    private val liteDetector: ScreenShotLiteDetector? by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        scope.getOrNull<ScreenShotLiteDetector> { parametersOf(scope, this@ScreenShotDetectionService) }
    }
    private val workScope: CoroutineScope by inject(named("Coroutine_Scope_Ui"))
    private val liteDetectionBinder: ScreenshotLiteDetectionBinder by inject {
        parametersOf(scope,
                this@ScreenShotDetectionService)
    }

    override fun onBind(intent: Intent): IBinder {
        Logger.info(TAG, "onBind")
        return liteDetectionBinder
    }

    override fun onCreate() {
        Logger.info(TAG, "onCreate:")
        super.onCreate()
        workScope.launch {
            // Launched rather than called, so onCreate returns before the detector has finished
            // initializing.
            liteDetector?.init()
        }
    }

    override fun onDestroy() {
        // The whole teardown, including super.onDestroy(), runs inside the UI coroutine scope.
        workScope.launch {
            Logger.info(TAG, "onDestroy:")
            super.onDestroy()
            liteDetector?.destroy()
            // Closed only after destroy, so the scope stays open while the detector tears down.
            scope.close()
        }
    }

    override fun onUnbind(intent: Intent?): Boolean {
        Logger.info(TAG, "onUnbind")
        // Only the bubble widget goes on unbind; the full detector teardown waits for onDestroy.
        liteDetector?.destroyBubbleWidget()
        return super.onUnbind(intent)
    }

    companion object {
        private const val TAG = "ScreenShotDetectionService"
    }
}
