package com.huawei.hag.abilitykit.proguard

import com.huawei.ixbeto.sheetuikit.R
import com.huawei.plugin.BaseActivityPluginEntry
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil

/**
 * The feedback page (problems and suggestions), started as a plug-in's activity.
 */
class FeedbackPluginEntry : BaseActivityPluginEntry() {
    override fun getPluginClassName(): String = "com.huawei.problemsandsuggestion.ProblemsAndSuggestionActivity"

    override fun getNotInstalledTip(): String = BaseAppUtil.getContext().getString(R.string.feedback_not_installed)

    override fun getLogTag(): String = "FeedbackPluginEntry"
}
