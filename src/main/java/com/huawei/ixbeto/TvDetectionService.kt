/*
 * A short-lived foreground service handles one start request. onCreate posts a silent notification
 * and enters the foreground. onStartCommand then requires a matching action, a matching package
 * extra and a non-empty image URI before passing the URI to TvDetectManager. In every case the
 * service calls stopSelf right after the check, and onDestroy removes the notification.
 */
package com.huawei.ixbeto

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.IBinder
import android.text.TextUtils
import app.log.Logger
import com.huawei.hag.abilitykit.proguard.TvDetectManager
import com.huawei.ixbeto.db.R
import com.huawei.scanner.basicmodule.util.basic.IntentExtraUtil
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

/**
 * start Data pipeline from Tv
 */
class TvDetectionService : Service(), KoinComponent {
    override fun onBind(intent: Intent?): IBinder? = null

    private fun checkTvDetect(intent: Intent?) {
        Logger.info(TAG, "enter checkTvDetect")
        val pkgName = IntentExtraUtil.getStringExtra(intent, "pkgName", "")
        val imageUri = IntentExtraUtil.getStringExtra(intent, "image_uri", "")
        // Missing extras default to "", so an absent image_uri fails the emptiness test; pkgName
        // is compared as supplied in the intent's extras.
        val flag = if (TextUtils.equals(intent?.action, TV_DETECT_SERVICE)
            && pkgName == START_TV_PARTNER_PKG && imageUri.isNotEmpty()) true else false
        if (flag) {
            get<TvDetectManager>().startTvDetect(this, imageUri, pkgName)
            stopSelf()
        } else {
            Logger.info(TAG, "intent target is false, or command," +
                " or packagename is wrong, or uri is empty")
            stopSelf()
        }
    }

    private fun startForegroundNotification() {
        val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val channelId = getString(R.string.lv_switch_name)
        // The string resource serves as channel id, name and description; IMPORTANCE_NONE together
        // with VISIBILITY_SECRET keeps the notification silent and hidden on the lock screen.
        val channel = NotificationChannel(channelId, channelId, NotificationManager.IMPORTANCE_NONE)
        channel.description = channelId
        notificationManager.createNotificationChannel(channel)
        val notification = Notification.Builder(this, channelId)
            .setSmallIcon(com.huawei.scanner.cvclassify.R.drawable.ic_launcher_ixbeto)
            .setContentText(getString(R.string.tv_detection_control))
            .setVisibility(Notification.VISIBILITY_SECRET)
            .build()
        // Notification id 1 is the one posted for the foreground state; stopForeground in
        // onDestroy withdraws it.
        startForeground(1, notification)
    }

    override fun onCreate() {
        Logger.info(TAG, "onCreate")
        startForegroundNotification()
    }

    override fun onDestroy() {
        Logger.info(TAG, "onDestroy")
        // Passing true also removes the notification, not just the foreground state.
        stopForeground(true)
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        Logger.info(TAG, "enter onStartCommand")
        checkTvDetect(intent)
        // The value 2 equals Service.START_NOT_STICKY, so the system does not recreate the service
        // after killing it.
        return START_NOT_STICKY_COMPATIBILITY
    }

    companion object {
        private const val TAG = "TvDetectionService"

        private const val TV_DETECT_SERVICE = "com.huawei.ixbeto.START_TV_DETECT"

        private const val START_TV_PARTNER_PKG = "com.huawei.ohos.hdpartner"

        private const val START_NOT_STICKY_COMPATIBILITY = 2
    }
}
