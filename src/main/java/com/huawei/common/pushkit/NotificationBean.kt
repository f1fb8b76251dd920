/*
 * Holds the intents and text that NotificationController posts as a notification.
 */
package com.huawei.common.pushkit

import android.app.PendingIntent

data class NotificationBean(
    val intent: PendingIntent,
    val deleteIntent: PendingIntent?,
    val title: String?,
    val content: String?
)
