package com.huawei.hag.abilitykit.proguard

import android.content.res.Configuration

/**
 * Builds the privacy statement page; a new configuration composes the page again, and the
 * "more details" link leads to the data and privacy page.
 */
interface PrivacyPresenter {
    fun composePage(config: Configuration)

    fun jumpToDataAndPrivacyPage()

    fun onConfigurationChanged(config: Configuration) = composePage(config)

    fun onSeeMoreClicked() = jumpToDataAndPrivacyPage()
}
