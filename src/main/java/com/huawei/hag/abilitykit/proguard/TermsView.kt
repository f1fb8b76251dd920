package com.huawei.hag.abilitykit.proguard

import android.app.Activity
import android.text.SpannableStringBuilder

/**
 * The page of a terms screen (the user agreement): its title, update date and text.
 */
interface TermsView {
    fun getActivity(): Activity

    fun setTitle(title: String)

    fun setUpdateDate(date: String)

    fun setTermsContent(content: SpannableStringBuilder)
}
