package com.huawei.hag.abilitykit.proguard

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import app.log.Logger
import com.huawei.ixbeto.hitouchsupport.privacy.PrivacyCheckerAdapterForJava
import com.huawei.scanner.basicmodule.util.business.ProductUtils

/**
 * Without agreement, opens the start (privacy) screen for request 1001 with "start_from_read_later";
 * its result (100 / 102 cancel, 101 agreed) comes back to ReadLaterBaseActivity.onActivityResult.
 * E-ink devices use their own start screen.
 */
class EinkServiceImpl(private val activity: Activity) : EinkService {
    override fun isEnabled(): Boolean {
        if (PrivacyCheckerAdapterForJava().isPrivacyAgreed()) {
            return true
        }
        Logger.info(TAG, "privacy not agreed, open the start screen")
        val intent = Intent().apply {
            component = ComponentName(
                activity.packageName,
                if (ProductUtils.isEinkProduct()) EINK_START_ACTIVITY else START_ACTIVITY
            )
            putExtra("start_from_read_later", true)
        }
        activity.startActivityForResult(intent, 1001)
        return false
    }

    companion object {
        private const val TAG = "EinkServiceImpl"
        private const val START_ACTIVITY = "com.huawei.ixbeto.hitouchsupport.setting.introduction.IxbeToStartActivity"
        private const val EINK_START_ACTIVITY = "com.huawei.ixbeto.eink.start.EinkIxbeToStartActivity"
    }
}
