/*
 * Posts one notification per call from a NotificationBean. createNotification rejects beans whose
 * title or content is empty, makes sure the shared channel exists, and then builds and posts the
 * notification. The channel step is skipped below Android 8 and does nothing once the channel
 * exists. Each post gets a fresh random id, so new notifications stack beside earlier ones instead
 * of replacing them.
 */
package com.huawei.common.pushkit

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import android.text.TextUtils
import androidx.core.app.NotificationCompat
import app.log.Logger
import com.huawei.scanner.common.R
import java.security.SecureRandom

class NotificationController {

    /**
     * create notification
     *
     * @param context activity context
     * @param notificationBean notification info
     */
    fun createNotification(context: Context, notificationBean: NotificationBean) {
        // Null counts as empty here, so a bean missing either text shows nothing and creates no
        // channel.
        if (TextUtils.isEmpty(notificationBean.title) || TextUtils.isEmpty(notificationBean.content)) {
            Logger.info(TAG, "title or content is empty")
            return
        }
        val notificationManager =
            context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        createNotificationChannel(notificationManager)
        notifyNotification(context, notificationManager, notificationBean)
    }

    /**
     * create notification channel, above android 8
     */
    private fun createNotificationChannel(notificationManager: NotificationManager) {
        // NotificationChannel exists only from API 26 (Android 8).
        if (Build.VERSION_CODES.O > Build.VERSION.SDK_INT) {
            return
        }
        Logger.info(TAG, "createNotificationChannel")
        // Checked first so repeated calls reuse the channel; the channel id also serves as its
        // visible name.
        if (notificationManager.getNotificationChannel(NOTIFICATION_CHANNEL_ID) == null) {
            notificationManager.createNotificationChannel(
                NotificationChannel(
                    NOTIFICATION_CHANNEL_ID, NOTIFICATION_CHANNEL_ID,
                    NotificationManager.IMPORTANCE_DEFAULT
                )
            )
        }

    }

    private fun getIcon(context: Context): Int {
        // Only the package named here gets the ixbeto icon; every other package gets the hivision
        // icon.
        val iconId = if (TextUtils.equals(context.packageName, "com.huawei.ixbeto")) {
            R.drawable.ic_launcher_ixbeto
        } else {
            R.drawable.ic_launcher_hivision
        }

        return iconId
    }

    /**
     * notify notification
     *
     * @param notificationManager notification manager of system
     * @param bean notification info
     */
    private fun notifyNotification(
        context: Context,
        notificationManager: NotificationManager,
        bean: NotificationBean
    ) {
        // PRIORITY_LOW matters only before Android 8; on newer versions the channel's
        // IMPORTANCE_DEFAULT governs. Auto-cancel removes the notification when it is tapped.
        val builder = NotificationCompat.Builder(context, NOTIFICATION_CHANNEL_ID)
            .setSmallIcon(getIcon(context))
            .setContentTitle(bean.title)
            .setContentText(bean.content)
            .setContentIntent(bean.intent)
            .setDeleteIntent(bean.deleteIntent)
            .setStyle(NotificationCompat.BigTextStyle().bigText(bean.content))      // enable multi-line msg
            .setAutoCancel(true)
            .setOngoing(false)
            .setPriority(NotificationCompat.PRIORITY_LOW)
            .setChannelId(NOTIFICATION_CHANNEL_ID)

        val notify: Notification = builder.build()
        // The random id is not stored, so nothing here can later update or cancel this
        // notification by id.
        val random = SecureRandom()
        val nextInt = random.nextInt()
        notificationManager.notify(nextInt, notify)
    }

    companion object {
        private const val TAG = "NotificationUtil"
        private const val NOTIFICATION_CHANNEL_ID = "notification_channel"
    }
}
