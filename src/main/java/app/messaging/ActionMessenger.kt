/*
 * Packs an action name and a timestamp into a Bundle on an android.os.Message and sends it through
 * a settable Messenger, shared as one instance through getInstance.
 */
package app.messaging

import android.os.Bundle
import android.os.Message
import android.os.Messenger

class ActionMessenger : KoinBaseComponent() {
    var messenger: Messenger? = null

    fun sendAction(actionName: String, what: Int) {
        sendActionWithTime(actionName, what, -1)
    }

    // A time of -1 means the current time is sent.
    fun sendActionWithTime(actionName: String, what: Int, time: Long) {
        // With no messenger set, the action is dropped without any error.
        val mes = messenger ?: return
        val msg = Message.obtain()
        msg.what = what
        val data = Bundle().apply {
            putString("action_name", actionName)
            putLong("action_time", if (time == -1L) System.currentTimeMillis() else time)
        }
        msg.data = data
        // Messenger.send can throw RemoteException, and it is not caught here.
        mes.send(msg)
    }

    companion object {
        object InstanceHolder {
            val sender = ActionMessenger()
        }

        @JvmStatic
        fun getInstance(): ActionMessenger = InstanceHolder.sender
    }
}
