/*
 * Builds, pins and refreshes launcher shortcuts through the system ShortcutManager. getSettingById
 * turns a shortcut id into a label and icon resource pair, and getShortcutInfo joins that pair
 * with the caller's Intent into a ShortcutInfo. createShortCut asks the launcher to pin that info,
 * optionally with a broadcast callback, while updateShortcut replaces the info of an id that
 * already exists. isShortcutCreated only reads the pinned list. Each entry point returns false or
 * does nothing, rather than throwing, when the context is null, pinning is unsupported or the id
 * is unknown.
 */
package com.huawei.scanner.basicmodule.util.basic

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.ShortcutInfo
import android.content.pm.ShortcutManager
import android.graphics.drawable.Icon
import android.text.TextUtils

import com.huawei.scanner.basicmodule.R

import app.log.Logger

class ShortcutUtil {

    companion object {
        private const val TAG = "ShortcutUtil"

        const val READ_LATER_SHORTCUT_ID = "ReadLaterShortcut"

        const val QR_CODE_SHORTCUT_ID = "QrCodeScanShortcut"

        const val DOC_SCAN_SHORTCUT_ID = "DocScanShortcut"

        /**
         * Maps each of the three known ids to its label and icon resources. Any other id,
         * including null or empty, yields null, so createShortCut's default resources become null
         * and it returns false unless the caller passes both resources.
         */
        private fun getSettingById(settingId: String?): Setting? {
            return when (settingId) {
                QR_CODE_SHORTCUT_ID -> {
                    Setting(R.string.shortcut_title, R.drawable.ic_shortcut)
                }
                READ_LATER_SHORTCUT_ID -> {
                    Setting(R.string.read_later_shortcut_title, R.drawable.ic_read_later_shortcut)
                }
                DOC_SCAN_SHORTCUT_ID -> {
                    Setting(R.string.document_mode, R.drawable.ic_doc_scan_shortcut)
                }
                else -> {
                    return null
                }
            }
        }

        /**
         * Returns null when the context is null, the id is null or empty, the intent has no
         * explicit component, or no setting is given. The component is required because it goes to
         * setActivity as the activity that owns the shortcut.
         */
        private fun getShortcutInfo(context: Context?, id: String? = "", intent: Intent,
                                    setting: Setting?): ShortcutInfo? {
            val component = intent.component
            return if (context == null || id.isNullOrEmpty() || component == null || setting == null) {
                null
            } else {
                ShortcutInfo.Builder(context, id)
                        .setIcon(Icon.createWithResource(context, setting.iconRes))
                        .setShortLabel(context.resources.getString(setting.labelRes))
                        .setActivity(component)
                        .setIntent(intent)
                        .build()
            }
        }

        private fun getShortcutManager(context: Context?): ShortcutManager? {
            return context?.getSystemService(Context.SHORTCUT_SERVICE) as? ShortcutManager
        }

        /**
         * True only when the manager exists and the launcher reports that it can pin shortcuts;
         * both createShortCut and updateShortcut check this first.
         */
        private fun isShortcutSupported(context: Context?): Boolean {
            if (context == null) {
                return false
            }
            val shortcutManager = getShortcutManager(context)
            if (shortcutManager != null && shortcutManager.isRequestPinShortcutSupported) {
                return true
            } else {
                Logger.logInfo(TAG, "PinShortcut not supported.")
                return false
            }
        }

        /**
         * createShortCut
         *
         * @param context
         * @param id
         * @param intent
         * @param iconResource
         * @param labelResource
         * @param receiverAction
         * @return true if createShortCut success
         */
        fun createShortCut(
            context: Context?,
            id: String? = "",
            intent: Intent,
            iconResource: Int? = getSettingById(id)?.iconRes,
            labelResource: Int? = getSettingById(id)?.labelRes,
            receiverAction: String? = null
        ): Boolean {
            // The default icon and label come from getSettingById(id), so an unknown id without
            // explicit resources stops here before anything is built.
            if (context == null || !isShortcutSupported(context) || iconResource == null ||
                labelResource == null) {
                return false
            }
            Logger.logInfo(TAG, "createShortcut")
            // Setting takes the label first and the icon second, matching its constructor order.
            val shortcutInfo = getShortcutInfo(context, id, intent,
                    Setting(labelResource, iconResource)) ?: return false
            val shortcutManager = getShortcutManager(context)
            // Without receiverAction the pin request carries no callback. Otherwise a broadcast
            // limited to this app's package is sent when the pin completes. Request code 0 with
            // FLAG_UPDATE_CURRENT means calls with the same action share one PendingIntent.
            val intentSender = if (receiverAction.isNullOrEmpty()) {
                null
            } else {
                PendingIntent.getBroadcast(context, 0, Intent(receiverAction).apply {
                    `package` = context.packageName
                }, PendingIntent.FLAG_UPDATE_CURRENT)?.intentSender
            }
            // requestPinShortcut can throw IllegalArgumentException or IllegalStateException, and
            // both are logged and reported as false. Returning true only means no exception was
            // raised, not that the user accepted the pin.
            try {
                shortcutManager?.requestPinShortcut(shortcutInfo, intentSender)
            } catch (e: IllegalArgumentException) {
                Logger.error(TAG, "Shortcut created failed")
                return false
            } catch (e: IllegalStateException) {
                Logger.error(TAG, "Shortcut created failed")
                return false
            }

            return true
        }

        /**
         * Scans the pinned shortcuts for an exact id match. A null context or an empty id returns
         * false without querying the manager.
         */
        @JvmStatic
        fun isShortcutCreated(context: Context?, id: String? = ""): Boolean {
            if (context == null || TextUtils.isEmpty(id)) {
                return false
            }
            var shortcutExist = false
            val shortcutManager = context.getSystemService(Context.SHORTCUT_SERVICE)
            if (shortcutManager is ShortcutManager) {
                shortcutManager.pinnedShortcuts.forEach {
                    if (TextUtils.equals(it.id, id)) {
                        return true
                    }
                }
            }
            return shortcutExist
        }

        /**
         * updateShortcut
         *
         * @param context
         * @param id
         * @param intent
         */
        fun updateShortcut(context: Context?, id: String? = "", intent: Intent) {
            Logger.logInfo(TAG, "updateShortcut")
            if (!isShortcutSupported(context)) {
                return
            }
            val shortcutManager = getShortcutManager(context)
            // Only ids known to getSettingById are updated, always with their fixed label and
            // icon, and unknown ids are skipped silently. updateShortcuts leaves ids that do not
            // exist alone, so this never creates a shortcut.
            val setting = getSettingById(id) ?: return
            val shortcutInfo = getShortcutInfo(context, id, intent, setting) ?: return
            shortcutManager?.updateShortcuts(listOf(shortcutInfo))
        }

        /**
         * Holds the string resource for the shortcut's short label and the drawable resource for
         * its icon.
         */
        class Setting(val labelRes: Int, val iconRes: Int)
    }
}
