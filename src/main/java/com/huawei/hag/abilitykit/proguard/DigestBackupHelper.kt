package com.huawei.hag.abilitykit.proguard

import android.os.Bundle

/**
 * Answers the device backup app through DigestProvider.call: which uri to back up, whether a
 * backup may be restored here (not from a newer data version), and the end of a restore.
 */
class DigestBackupHelper private constructor() {
    fun query(arg: String?, extras: Bundle?, version: Int): Bundle {
        return Bundle().apply {
            putInt(KEY_VERSION, version)
            putStringArrayList(KEY_URI_LIST, arrayListOf(BACKUP_URI))
        }
    }

    fun startRecover(arg: String?, extras: Bundle?, version: Int): Bundle {
        val backupVersion = extras?.getInt(KEY_VERSION, version) ?: version
        return Bundle().apply { putBoolean(KEY_PERMIT, backupVersion <= version) }
    }

    fun completeRecover(arg: String?, extras: Bundle?): Bundle {
        return Bundle().apply { putBoolean(KEY_SUCCESS, true) }
    }

    companion object {
        private const val KEY_VERSION = "version"
        private const val KEY_URI_LIST = "uri_list"
        private const val KEY_PERMIT = "permit"
        private const val KEY_SUCCESS = "success"
        private const val BACKUP_URI = "content://com.huawei.hiaction.DigestProvider/digest_backup"
        private val INSTANCE = DigestBackupHelper()

        @JvmStatic
        fun getInstance(): DigestBackupHelper = INSTANCE
    }
}
