package com.huawei.hag.abilitykit.proguard

import android.content.Context
import android.content.ServiceConnection
import app.log.Logger
import com.huawei.contentsensor.IContentManager

/**
 * The connection to the system's content manager, which reads the content of the screen component
 * at given points.
 */
class ContentManagerService(private val context: Context) {
    @Volatile
    private var service: IContentManager? = null

    /**
     * Binds the service that answers the given action; the connection receives it.
     */
    fun bindService(action: String, connection: ServiceConnection) {
        bindByAction(context, action, connection, TAG)
    }

    /**
     * Unbinds the connection and forgets the service.
     */
    fun unbindService(connection: ServiceConnection) {
        try {
            context.unbindService(connection)
        } catch (exception: IllegalArgumentException) {
            Logger.warn(TAG, "connection was not bound")
        }
        service = null
    }

    fun setService(service: IContentManager?) {
        this.service = service
    }

    fun resetService() {
        service = null
    }

    fun getService(): IContentManager? = service

    private companion object {
        const val TAG = "ContentManagerService"
    }
}
