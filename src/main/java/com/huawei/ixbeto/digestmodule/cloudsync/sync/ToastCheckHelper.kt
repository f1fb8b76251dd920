/*
 * Decides whether two reminder prompts are due, using show counters and last-shown timestamps kept
 * in preferences. The sync settings service is fetched lazily through Koin. Only the
 * desktop-shortcut check looks at the cloud sync state; the storage check depends on timing alone.
 */
package com.huawei.ixbeto.digestmodule.cloudsync.sync

import app.log.Logger
import com.huawei.hag.abilitykit.proguard.CloudSyncState
import com.huawei.hag.abilitykit.proguard.SyncSettings
import com.huawei.hag.abilitykit.proguard.ToastChecker
import com.huawei.scanner.basicmodule.util.preference.PreferenceUtil
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

public class ToastCheckHelper : ToastChecker, KoinComponent {
    /**
     * inject() defers resolution until first access, so constructing the helper does not resolve
     * the SyncSettings binding.
     */
    public val syncServiceLazy: Lazy<SyncSettings> = inject()

    public fun getSyncService(): SyncSettings {
        return syncServiceLazy.value
    }

    override fun shouldAddDesktopShortCutShow(): Boolean {
        val reminder: CloudSyncState = getSyncService().getCloudSyncState()
        var result: Boolean = false
        // The shortcut prompt is only considered when cloud sync is available but not yet opened;
        // in every other state this returns false without reading preferences.
        if (reminder.isAvailable()) {
            if (!reminder.isOpened()) {
                val condition = isCloudSyncReminderDue()
                Logger.info("ToastCheckHelper", "shouldAddDesktopShortCutShow time " + condition)
                result = condition
            }
        }
        return result
    }

    override fun shouldStartCloudStorageNotEnoughViewShow(): Boolean {
        val condition = isUpdateLaterReminderDue()
        Logger.info("ToastCheckHelper", "shouldStartCloudStorageNotEnoughViewShow time " + condition)
        return condition
    }

    /**
     * With no stored time the default 0 makes the elapsed time equal the current epoch millis, so
     * the reminder is due on first check; with a show count of 2 and a last show three days ago,
     * the two-week branch applies and it returns false.
     */
    public fun isCloudSyncReminderDue(): Boolean {
        val showTimes = PreferenceUtil.readInt("read_later_open_cloud_sync_show_times", 0)
        val currentShowTime = PreferenceUtil.readLong("read_later_open_cloud_sync_time", 0L)
        // Wait one week while shown at most once, two weeks afterwards
        return if (showTimes <= 1) {
            System.currentTimeMillis() - currentShowTime >= 604800000L
        } else {
            System.currentTimeMillis() - currentShowTime >= 1209600000L
        }
    }

    /**
     * Same timing rule as isCloudSyncReminderDue but with its own preference keys, so the two
     * reminders are timed independently.
     */
    public fun isUpdateLaterReminderDue(): Boolean {
        val showTimes = PreferenceUtil.readInt("read_later_update_later_show_times", 0)
        val currentShowTime = PreferenceUtil.readLong("read_later_update_later_time", 0L)
        // Wait one week while shown at most once, two weeks afterwards
        return if (showTimes <= 1) {
            System.currentTimeMillis() - currentShowTime >= 604800000L
        } else {
            System.currentTimeMillis() - currentShowTime >= 1209600000L
        }
    }
}
