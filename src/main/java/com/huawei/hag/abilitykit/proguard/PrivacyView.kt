package com.huawei.hag.abilitykit.proguard

import android.app.Activity
import android.text.SpannableStringBuilder

/**
 * The privacy statement page (PrivacyActivity) as its presenter and decorators fill it.
 */
interface PrivacyView {
    fun getActivity(): Activity

    fun setNoticeContent(content: SpannableStringBuilder)

    fun setNoticeTitle(title: String)

    fun setUpdateDate(date: String)

    fun setSeeMoreText(learnMoreText: String)

    fun hideSeeMoreLayout()
}
