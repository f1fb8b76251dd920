package com.huawei.hag.abilitykit.proguard

import android.app.Activity
import com.huawei.ixbeto.hitouchsupport.R
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil

/**
 * Sets the statement's title, in the content's configuration.
 */
class TitleDecorator(private val activity: Activity, private val view: PrivacyView) : PrivacyDecorator() {
    override fun populate() {
        super.populate()
        view.setNoticeTitle(BaseAppUtil.getContext().createConfigurationContext(content.configuration)
            .getString(R.string.ixbeto_about_privacy_title))
    }
}
