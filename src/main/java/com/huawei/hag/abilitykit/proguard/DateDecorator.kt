package com.huawei.hag.abilitykit.proguard

import android.app.Activity
import com.huawei.ixbeto.hitouchsupport.R
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil

/**
 * Sets the statement's update date, in the content's configuration.
 */
open class DateDecorator(private val activity: Activity, private val view: PrivacyView) : PrivacyDecorator() {
    override fun populate() {
        super.populate()
        view.setUpdateDate(BaseAppUtil.getContext().createConfigurationContext(content.configuration)
            .getString(R.string.ixbeto_privacy_update_date))
    }
}
