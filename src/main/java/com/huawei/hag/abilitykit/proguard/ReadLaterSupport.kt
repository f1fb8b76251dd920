package com.huawei.hag.abilitykit.proguard

import android.content.ComponentName
import android.content.Intent
import com.huawei.ixbeto.digestmodule.view.ReadLaterCardActivity
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil

/**
 * Where saved text can be read later: the HiBoard's save-for-later page (com.huawei.intelligent)
 * or this app's own read-later list (ReadLaterCardActivity).
 */
object ReadLaterSupport {
    private const val HIBOARD_PACKAGE = "com.huawei.intelligent"
    private const val HIBOARD_SAVE_FOR_LATER_ACTION = "com.huawei.intelligent.action.saveforlateractivity"

    /**
     * The HiBoard package has an activity for the save-for-later action.
     */
    @JvmStatic
    fun isHiboardSupportReadLater(): Boolean {
        val intent = Intent(HIBOARD_SAVE_FOR_LATER_ACTION).setPackage(HIBOARD_PACKAGE)
        return BaseAppUtil.getContext().packageManager.resolveActivity(intent, 0) != null
    }

    /**
     * This app's read-later list activity resolves.
     */
    @JvmStatic
    fun isIxbetoSupportReadLater(): Boolean {
        val context = BaseAppUtil.getContext()
        val intent = Intent().setComponent(ComponentName(context, ReadLaterCardActivity::class.java))
        return context.packageManager.resolveActivity(intent, 0) != null
    }

    @JvmStatic
    fun isSupported(): Boolean = isHiboardSupportReadLater() || isIxbetoSupportReadLater()
}
