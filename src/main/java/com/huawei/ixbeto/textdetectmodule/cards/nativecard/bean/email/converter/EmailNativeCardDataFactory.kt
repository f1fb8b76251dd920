/*
 * Picks the email parser from the READ_CONTACTS permission at call time. With the permission,
 * addresses are matched against contacts to fill in names. Without it, only bare addresses are
 * kept. The permission is checked on each createParser call, so a change in permission takes
 * effect on the next call.
 */
package com.huawei.ixbeto.textdetectmodule.cards.nativecard.bean.email.converter

import android.Manifest
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import app.log.Logger as LogUtil
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil
import org.koin.core.component.KoinComponent

class EmailNativeCardDataFactory: KoinComponent {
    fun createParser(): EmailNativeCardDataParser {
        val isPermissionsPermitted =
            ContextCompat.checkSelfPermission(
                BaseAppUtil.getContext(),
                Manifest.permission.READ_CONTACTS
            ) == PackageManager.PERMISSION_GRANTED

        LogUtil.info(TAG, "createParser, isPermissionsPermitted=$isPermissionsPermitted")

        return if (isPermissionsPermitted) {
            ContactedEmailNativeCardDataParser()
        } else {
            // This fallback needs no contacts access and leaves every name null.
            SimpleEmailNativeCardDataParser()
        }
    }

    companion object {
        private const val TAG = "EmailNativeCardDataFactory"
    }
}
