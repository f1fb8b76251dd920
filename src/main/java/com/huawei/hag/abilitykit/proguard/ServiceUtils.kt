package com.huawei.hag.abilitykit.proguard

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.IBinder
import android.os.Message
import android.os.Messenger
import android.os.RemoteException
import app.log.Logger
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil

/**
 * The connection to the scanner app's ScannerService: binds it on the first message, sends the
 * message once it is connected (at once when it already is), and unbinds on request or once it
 * has answered (release).
 */
object ServiceUtils {
    private const val TAG = "ServiceUtils"
    private val SCANNER_SERVICE = ComponentName("com.huawei.scanner", "com.huawei.scanner.ScannerService")

    private var messenger: Messenger? = null
    private var pendingMessage: Message? = null
    private var isBound = false

    private val connection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
            Logger.info(TAG, "scanner service connected")
            synchronized(this@ServiceUtils) {
                messenger = service?.let { Messenger(it) }
                pendingMessage?.let { send(it) }
                pendingMessage = null
            }
        }

        override fun onServiceDisconnected(name: ComponentName?) {
            Logger.info(TAG, "scanner service disconnected")
            messenger = null
        }
    }

    @JvmStatic
    @Synchronized
    fun sendMessage(message: Message?) {
        if (message == null) {
            Logger.warn(TAG, "no message to send")
            return
        }
        if (messenger != null) {
            send(message)
            return
        }
        pendingMessage = message
        if (!isBound) {
            isBound = BaseAppUtil.getContext()
                .bindService(Intent().setComponent(SCANNER_SERVICE), connection, Context.BIND_AUTO_CREATE)
            Logger.info(TAG, "bind scanner service: $isBound")
        }
    }

    @JvmStatic
    @Synchronized
    fun unbindService() {
        if (isBound) {
            BaseAppUtil.getContext().unbindService(connection)
            isBound = false
        }
        messenger = null
        pendingMessage = null
    }

    @JvmStatic
    fun disconnect() {
        unbindService()
    }

    /**
     * Sends the message as sendMessage does; true when the service is connected or being bound.
     */
    @JvmStatic
    @Synchronized
    fun connectAndSend(message: Message?): Boolean {
        sendMessage(message)
        return messenger != null || isBound
    }

    /**
     * Unbinds once the service has answered.
     */
    @JvmStatic
    fun release() {
        unbindService()
    }

    private fun send(message: Message) {
        try {
            messenger?.send(message)
        } catch (e: RemoteException) {
            Logger.error(TAG, "send to scanner service failed")
        }
    }
}
