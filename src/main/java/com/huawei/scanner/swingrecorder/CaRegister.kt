/*
 * Sends one "hivisionIconDisappear" event to the CA service. startSwingCamera creates a new
 * AwarenessClient on each call. It builds a Message from a Session and a Content: the Session
 * carries the next message id, the device model and the caller's package name. The Content carries
 * one ContentData whose headers name the event and whose payload holds the creation time and the
 * time zone. The send result is only logged, and no state is kept between calls.
 */
package com.huawei.scanner.swingrecorder

import android.content.Context
import android.os.Build
import com.huawei.hiai.awareness.dataaccess.AwarenessClient
import com.huawei.hiai.awareness.dataaccess.message.Content
import com.huawei.hiai.awareness.dataaccess.message.ContentData
import com.huawei.hiai.awareness.dataaccess.message.Message
import com.huawei.hiai.awareness.dataaccess.message.Session
import app.log.Logger
import org.json.JSONObject
import java.util.Collections
import java.util.TimeZone
import javax.inject.Inject

/**
 * 通过AwarenessClient向CA服务发送消息
 *
 */
class CaRegister @Inject constructor() {
    companion object {
        private const val TAG = "CaRegister"

        // session
        private const val VALUE_MESSAGE_NAME = "hivisionIcon"

        // content
        private const val KEY_CONTENT_EVENT_COMMON_INFO = "eventCommonInfo"
        private const val KEY_CONTENT_NAME_SPACE = "namespace"
        private const val VALUE_CONTENT_EVENT = "event"
        private const val KEY_CONTENT_NAME = "name"
        private const val VALUE_CONTENT_VERSION = "2.1"
        private const val VALUE_CONTENT_HIVISION_ICON_DISAPPEAR = "hivisionIconDisappear"

        // event
        private const val KEY_EVENT_CREATION_TIME = "creationTime"
        private const val KEY_EVENT_TIME_ZONE = "timeZone"
    }

    /**
     * The content version is fixed at "2.1". The single ContentData is wrapped in a singletonList,
     * which cannot be modified afterwards.
     */
    private fun createContent(): Content {
        val content = Content()
        val eventCommonInfo = JSONObject().apply {
            put(KEY_EVENT_CREATION_TIME, System.currentTimeMillis())
            // Creation time is epoch milliseconds. The time zone is the default zone's short
            // standard-time name, since false excludes daylight time, so it can read differently
            // from the device's current offset during daylight saving.
            put(KEY_EVENT_TIME_ZONE, TimeZone.getDefault().getDisplayName(false, TimeZone.SHORT))
        }
        val contentData = ContentData().apply {
            setHeader(KEY_CONTENT_NAME_SPACE, VALUE_CONTENT_EVENT)
            setHeader(KEY_CONTENT_NAME, VALUE_CONTENT_HIVISION_ICON_DISAPPEAR)
            setPayload(KEY_CONTENT_EVENT_COMMON_INFO, eventCommonInfo)
        }
        content.apply {
            setContentVersion(VALUE_CONTENT_VERSION)
            setContentDatas(Collections.singletonList(contentData))
        }
        return content
    }

    /**
     * The session and content are built fresh on each call, so each message gets its own id and
     * timestamp.
     */
    private fun createSendMessage(context: Context): Message {
        val session = createSession(context)
        val content = createContent()
        return Message().apply {
            setSession(session)
            setContent(content)
        }
    }

    private fun createSession(context: Context): Session {
        return Session().apply {
            // Session.getNextMessageId supplies a new id per session, and the message name ties
            // the event to the icon this code reports on.
            setMessageId(Session.getNextMessageId())
            setMessageName(VALUE_MESSAGE_NAME)
            setDeviceModel(Build.MODEL)
            setDeviceCategory("")
            setDeviceName("")
            setPackageName(context.packageName)
        }
    }

    /**
     * Start swing camera
     *
     */
    fun startSwingCamera(context: Context) {
        // context supplies both the client and the package name written into the session.
        val awarenessClient = AwarenessClient(context)
        val sendMessage = createSendMessage(context)
        // The outcome is only written to the log. Neither a failed nor a successful send changes
        // anything else here.
        val sendResult = awarenessClient.sendMessage(sendMessage)
        Logger.info(TAG, "result:$sendResult")
    }
}
