package com.huawei.hag.abilitykit.proguard

import android.app.Activity
import android.content.Intent
import app.util.ActivityLauncher
import com.huawei.ixbeto.hitouchcommon.common.util.IxbeToEnvironmentUtil
import com.huawei.ixbeto.hitouchsupport.R
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil
import com.huawei.scanner.basicmodule.util.business.ProductUtils

/**
 * The "more details" link to the system's data and privacy page: shown from Q on and outside the
 * startup guide, as PrivacyDisplayHelper.needDisplay decides for the web page.
 */
class LearnMoreDecorator(private val activity: Activity, private val view: PrivacyView) : PrivacyDecorator() {
    override fun populate() {
        super.populate()
        if (BaseAppUtil.isQVersion() && !IxbeToEnvironmentUtil.isCurrentInStartUpGuide(activity)) {
            view.setSeeMoreText(activity.getString(R.string.ixbeto_more_details))
        } else {
            view.hideSeeMoreLayout()
        }
    }

    fun jumpToDataAndPrivacyPage() {
        val intent = Intent()
        intent.setClassName(if (ProductUtils.isNewHonorProduct()) "com.hihonor.systemmanager" else "com.huawei.systemmanager",
            "com.huawei.dataprivacycenter.MainActivity")
        ActivityLauncher.startActivitySafely(activity, intent)
    }
}
