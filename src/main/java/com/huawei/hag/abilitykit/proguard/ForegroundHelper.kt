package com.huawei.hag.abilitykit.proguard

import android.app.Service
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

/**
 * Keeps the Favorites service in the foreground while its bubble shows: posts its notification
 * again under the id the service started with.
 */
object ForegroundHelper : KoinComponent {
    private const val NOTIFICATION_ID = 1

    fun refresh(service: Service) {
        service.startForeground(NOTIFICATION_ID, get<NotificationProvider>().createNotification(service))
    }
}
