package com.huawei.hag.abilitykit.proguard

import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import app.log.Logger
import com.huawei.contentsensor.IContentSensorService

/**
 * The connection to the system's content sensor service: binds it by action and keeps the remote
 * interface that the connection hands back.
 */
class ContentSensorService(private val context: Context) {
    @Volatile
    private var service: IContentSensorService? = null

    /**
     * Binds the service that answers the given action; the connection receives it.
     */
    fun bindService(action: String, connection: ServiceConnection) {
        bindByAction(context, action, connection, TAG)
    }

    fun setService(service: IContentSensorService?) {
        this.service = service
    }

    fun resetService() {
        service = null
    }

    fun getService(): IContentSensorService? = service

    fun isConnected(): Boolean = service != null

    private companion object {
        const val TAG = "ContentSensorService"
    }
}

/**
 * Binds the service that answers an action, named explicitly as Android requires. A device without
 * it leaves the connection unbound.
 */
internal fun bindByAction(context: Context, action: String, connection: ServiceConnection, tag: String) {
    val service = context.packageManager.queryIntentServices(Intent(action), 0).firstOrNull()?.serviceInfo
    if (service == null) {
        Logger.warn(tag, "no service answers $action")
        return
    }
    try {
        if (!context.bindService(Intent(action).setClassName(service.packageName, service.name), connection,
                Context.BIND_AUTO_CREATE)) {
            Logger.warn(tag, "no service answers $action")
        }
    } catch (exception: RuntimeException) {
        Logger.error(tag, "bind $action failed: ${exception.message}")
    }
}
