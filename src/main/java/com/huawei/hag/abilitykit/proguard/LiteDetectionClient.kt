package com.huawei.hag.abilitykit.proguard

import android.content.ComponentName
import android.content.Context
import android.content.ServiceConnection
import android.os.IBinder
import com.huawei.ixbeto.litedetectionsdk.SkillDetectorInterface
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Dispatchers

/**
 * The lite detection SDK's client: its connection to the app's LiteDetectionService and the
 * detector that the service hands back.
 */
class LiteDetectionClient(val context: Context) {
    var serviceConnection: ServiceConnection? = null

    var skillDetector: SkillDetectorInterface? = null

    val isServiceConnected: Boolean
        get() = skillDetector != null

    /**
     * Where detection calls to the service run.
     */
    fun detectContext(): CoroutineContext = Dispatchers.IO

    /**
     * Keeps the detector while the service is bound.
     */
    inner class SkillServiceConnection(private val callback: SkillDetectCallback) : ServiceConnection {
        override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
            LiteLog.info(TAG, "onServiceConnected")
            skillDetector = SkillDetectorInterface.Stub.asInterface(service)
        }

        override fun onServiceDisconnected(name: ComponentName?) {
            LiteLog.info(TAG, "onServiceDisconnected")
            skillDetector = null
        }
    }

    private companion object {
        const val TAG = "LiteDetectionClient"
    }
}
