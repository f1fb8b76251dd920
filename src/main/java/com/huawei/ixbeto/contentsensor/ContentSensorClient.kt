/*
 * Holds connections to two bound remote services, a content sensor and a content manager, and
 * exposes queries on them. The register methods start binding through injected service wrappers.
 * Each ServiceConnection checks the binder's interface descriptor before converting it with
 * Stub.asInterface and storing it in its wrapper, and clears the wrapper on disconnect. The query
 * methods read the stored interface at call time, so until a connection arrives they return null
 * or pass null to the callback, and they turn a RemoteException into a null result.
 */
package com.huawei.ixbeto.contentsensor

import android.content.ComponentName
import android.content.Intent
import android.content.ServiceConnection
import android.graphics.Point
import android.os.IBinder
import android.os.RemoteException
import com.huawei.android.app.ActivityManagerEx
import com.huawei.contentsensor.IContentManager
import com.huawei.contentsensor.IContentReceiver
import com.huawei.contentsensor.IContentSensorService
import com.huawei.hag.abilitykit.proguard.ComponentContentCallback
import com.huawei.hag.abilitykit.proguard.ContentManagerService
import com.huawei.hag.abilitykit.proguard.ContentSensorService
import app.log.Logger
import com.huawei.scanner.basicmodule.util.business.ProductUtils
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class ContentSensorClient : KoinComponent {
    /**
     * Both wrappers are resolved from Koin on first access.
     */
    private val contentSensor: ContentSensorService by inject()

    private val contentManager: ContentManagerService by inject()

    /**
     * Not read anywhere in this class; callers set and read it directly.
     */
    var timestamp: Long = 0
    var packageName: String? = null
        private set
    var activityName: String? = null
        private set

    fun updatePackageName(name: String) {
        packageName = name
    }

    fun updateActivityName(activityName: String) {
        this.activityName = activityName
    }

    /**
     * Binding completes asynchronously. getCurrentComponent and getDigestData stay null until
     * onServiceConnected stores the interface.
     */
    fun registerContentSensor() {
        contentSensor.bindService(CONTENT_SENSOR_INTENT, contentSensorConnection)
    }

    fun registerComponentContentReceiver() {
        contentManager.bindService(ACTION_GET_COMPONENT_CONTENT, contentManagerConnection)
    }

    /**
     * Unbinds only the content manager connection.
     */
    fun unregisterComponentReceiver() {
        contentManager.unbindService(contentManagerConnection)
    }

    private val contentSensorConnection: ServiceConnection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
            Logger.info(TAG, "contentSensorServiceConnection service connect.")
            // A null binder leaves the wrapper without a service.
            if (service == null) {
                Logger.error(TAG, "contentSensorServiceConnection service is null")
                return
            }
            Logger.info(TAG, "contentSensorServiceConnection service connect. service.interfaceDescriptor is ${service.interfaceDescriptor}")
            // A binder with any other descriptor is ignored, so it is never converted to
            // IContentSensorService.
            if (service.interfaceDescriptor != "com.huawei.contentsensor.IContentSensorService") {
                return
            }
            contentSensor.setService(IContentSensorService.Stub.asInterface(service))
        }

        override fun onServiceDisconnected(componentName: ComponentName) {
            Logger.info(TAG, "contentSensorServiceConnection service onServiceDisconnected.")
            // After the reset, sensor queries return null until the service connects again.
            contentSensor.resetService()
        }
    }

    private val contentManagerConnection: ServiceConnection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
            Logger.info(TAG, "contentManagerServiceConnection service connect.")
            if (service == null) {
                Logger.error(TAG, "contentManagerServiceConnection service is null")
                return
            }
            Logger.info(TAG, "contentManagerServiceConnection service connect. service.interfaceDescriptor is ${service.interfaceDescriptor}")
            // The same descriptor guard applies here, for IContentManager.
            if (service.interfaceDescriptor != "com.huawei.contentsensor.IContentManager") {
                return
            }
            contentManager.setService(IContentManager.Stub.asInterface(service))
        }

        override fun onServiceDisconnected(componentName: ComponentName) {
            Logger.info(TAG, "contentManagerServiceConnection service onServiceDisconnected.")
            contentManager.resetService()
        }
    }

    /**
     * get component content through callback
     */
    fun getComponentContent(pointLeft: Point, pointRight: Point, callback: ComponentContentCallback) {
        Logger.info(TAG, "getComponentContent (${pointLeft.x}, ${pointLeft.y}), (${pointRight.x}, ${pointRight.y})")
        // The two points go to the remote side as a two-element array, left point first.
        val locations = arrayOf(pointLeft, pointRight)
        try {
            // A missing service or a RemoteException on the outgoing call reports null to the
            // callback directly. Otherwise the callback runs later from onReceive, when the remote
            // side answers.
            val remoteComponent = contentManager.getService()
            if (remoteComponent == null) {
                Logger.error(TAG, "getComponentContent failed remoteComponentService is null")
                callback.onResult(null)
            } else {
                remoteComponent.getComponentContent(locations, object : IContentReceiver.Stub() {
                    override fun onReceive(intent: Intent?) {
                        if (intent == null) {
                            Logger.error(TAG, "getComponentContent failed because intent is null")
                            callback.onResult(null)
                        } else {
                            // If the content extra is absent, getStringExtra gives null and that
                            // null is passed on.
                            val result = intent.getStringExtra("content")
                            Logger.info(TAG, "getComponentContent success")
                            callback.onResult(result)
                        }
                    }
                })
            }
        } catch (remoteException: RemoteException) {
            Logger.info(TAG, "getComponentContent failed because exceptionRemoteException")
            callback.onResult(null)
        }
    }

    fun isSensorServiceConnected(): Boolean {
        return contentSensor.isConnected()
    }

    fun getCurrentComponent(): ComponentName? {
        return try {
            // When the ProductUtils check is true, the component comes from the last resumed
            // activity instead of the sensor service.
            if (ProductUtils.isNewHonorSProduct()) {
                getLastResumedComponent()
            } else {
                // Gives null when the sensor service is not connected.
                contentSensor.getService()?.currentComponentInfo
            }
        } catch (exc: RemoteException) {
            Logger.error(TAG, "getCurrentComponentInfo Exception: $exc")
            null
        }
    }

    private fun getLastResumedComponent(): ComponentName? {
        val activityInfo = ActivityManagerEx.getLastResumedActivity()
        val activityName = activityInfo?.name
        val packageName = activityInfo?.packageName
        Logger.info(TAG, "activityName:$activityName" + "packageName:$packageName")
        // Both names are required; if either is missing, the result is null.
        return if (activityName != null && packageName != null) ComponentName(packageName, activityName) else null
    }

    /**
     * Returns null both when the sensor is not connected and when the remote call throws.
     */
    fun getDigestData(): String? {
        return try {
            Logger.debug(TAG, "getDigestData begin")
            val digestData = contentSensor.getService()?.digestData
            Logger.debug(TAG, "getDigestData end")
            digestData
        } catch (exception: RemoteException) {
            Logger.error(TAG, "getDigestData RemoteException: ${exception}")
            null
        }
    }

    companion object {
        private const val TAG = "ContentSensorClient"
        /**
         * The two action strings identify the services that the wrappers bind to.
         */
        private const val CONTENT_SENSOR_INTENT = "huawei.intent.action.CONTENT_SENSOR_SERVICE"
        private const val ACTION_GET_COMPONENT_CONTENT = "com.huawei.contentsensor.action.GET_COMPONENT_CONTENT"
    }
}
