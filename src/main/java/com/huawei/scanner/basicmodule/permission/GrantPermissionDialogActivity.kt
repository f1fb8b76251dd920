package com.huawei.scanner.basicmodule.permission

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import app.log.Logger
import com.huawei.scanner.basicmodule.R

/**
 * Asks the user to grant, in the app's settings, the permissions that PermissionAdapter.guideToSettings
 * hands in ("KEY_HW_PERMISSION_ARRAY"); the result is RESULT_OK when the user goes to the settings.
 */
class GrantPermissionDialogActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (!intent.getBooleanExtra(NEED_BLACK_BACKGROUND, false)) {
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
        val permissions = intent.getStringArrayExtra(REQUEST_PERMISSIONS_ARRAY_EXTRA).orEmpty()
        Logger.info(TAG, "permissions: ${permissions.size}")
        AlertDialog.Builder(this)
            .setMessage(PermissionDescUtil.getPermissionStatementForGrantPermissionDialog())
            .setPositiveButton(R.string.data_connect_setting_msg) { _, _ ->
                val settings = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", packageName, null))
                startActivity(settings)
                setResult(RESULT_OK)
                finish()
            }
            .setNegativeButton(R.string.btn_cancel) { _, _ -> finish() }
            .setOnCancelListener { finish() }
            .show()
    }

    companion object {
        private const val TAG = "GrantPermissionDialogActivity"
        private const val REQUEST_PERMISSIONS_ARRAY_EXTRA = "KEY_HW_PERMISSION_ARRAY"
        private const val NEED_BLACK_BACKGROUND = "need_black_background"
    }
}
