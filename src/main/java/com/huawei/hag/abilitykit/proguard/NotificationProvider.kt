package com.huawei.hag.abilitykit.proguard

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import com.huawei.ixbeto.digestmodule.R

/**
 * The notification that keeps the Favorites / Read later services in the foreground while they
 * save a page, on its own quiet channel.
 */
class NotificationProvider {
    fun createNotification(context: Context): Notification {
        val manager = context.getSystemService(NotificationManager::class.java)
        manager.createNotificationChannel(
            NotificationChannel(CHANNEL, context.getString(R.string.read_later), NotificationManager.IMPORTANCE_MIN)
        )
        return Notification.Builder(context, CHANNEL)
            .setSmallIcon(R.drawable.ic_public_collect)
            .setContentTitle(context.getString(R.string.read_later))
            .build()
    }

    private companion object {
        const val CHANNEL = "read_later"
    }
}
