/*
 * Fills the privacy notice shown in the setup flow with four links, each made of a localized title
 * followed by a display URL. populate first runs the parent's populate, then queues one
 * PrivacyLinkItem per link, pairing a positional placeholder such as %9$s with its text. buildText
 * then passes the items in queue order to a LinkSpanFormatter taken from Koin, and the builder it
 * was given goes to the view.
 */
package com.huawei.ixbeto.hitouchsupport.privacy.decorator

import android.content.Context
import android.text.SpannableStringBuilder

import com.huawei.hag.abilitykit.proguard.LinkSpanFormatter
import com.huawei.hag.abilitykit.proguard.PrivacyView
import com.huawei.hag.abilitykit.proguard.PrivacyLinkItem
import com.huawei.hag.abilitykit.proguard.TextDecorator
import com.huawei.ixbeto.hitouchcommon.common.util.IxbetoUrlFetchUtil
import com.huawei.ixbeto.hitouchsupport.R
import com.huawei.ixbeto.hitouchsupport.privacy.PrivacyActivity
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil
import com.huawei.scanner.basicmodule.util.business.CustomConfigurationUtil

import org.koin.core.component.KoinComponent
import org.koin.core.component.get

class OobeLinkDecorator(
    private val activity: PrivacyActivity,
    private val view: PrivacyView
) : TextDecorator(), KoinComponent {
    private val links: MutableList<PrivacyLinkItem> = mutableListOf()
    /**
     * Built on first use, which comes after super.populate() in populate, so the titles come from
     * resources resolved for content.configuration at that point.
     */
    private val context: Context by lazy {
        BaseAppUtil.getContext().createConfigurationContext(content.configuration)
    }

    override fun populate() {
        super.populate()
        addPrivacyQuestionsLink()
        addPrivacyPolicyLink()
        addChildPrivacyLink()
        addAbilityKitPrivacyLink()
        // Must come after every add call, since buildText only walks the items already in links.
        view.setNoticeContent(buildText())
    }

    private fun addAbilityKitPrivacyLink() {
        // The key selects which URL to fetch, and getOobeUrl turns it into the text shown. That
        // text is appended to the title with nothing between them.
        val url = IxbetoUrlFetchUtil.fetchAboutPrivacyUrl("ABILITY_KIT_SDK_PRIVACY_URL")
        val displayUrl: String = CustomConfigurationUtil.getOobeUrl(url)
        val privacyLinkItem =
            PrivacyLinkItem("%34\$s", context.getString(R.string.ability_kit_privacy) + displayUrl,
                true)
        links.add(privacyLinkItem)
    }

    private fun addChildPrivacyLink() {
        val url = IxbetoUrlFetchUtil.fetchAboutPrivacyUrl(
            "HUAWEI_CHILD_PRIVACY_PROTECTION_STATEMENT_DISPLAY_URL")
        val displayUrl: String = CustomConfigurationUtil.getOobeUrl(url)
        val privacyLinkItem =
            PrivacyLinkItem("%30\$s",
                context.getString(R.string.huawei_child_privacy_protection_statement) + displayUrl,
                true)
        links.add(privacyLinkItem)
    }

    private fun addPrivacyPolicyLink() {
        val url = IxbetoUrlFetchUtil.fetchAboutPrivacyUrl("HUAWEI_PRIVACY_POLICY_DISPLAY_URL")
        val displayUrl: String = CustomConfigurationUtil.getOobeUrl(url)
        val privacyLinkItem =
            PrivacyLinkItem("%9\$s", context.getString(R.string.huawei_privacy_police) + displayUrl,
                true)
        links.add(privacyLinkItem)
    }

    private fun addPrivacyQuestionsLink() {
        val url = IxbetoUrlFetchUtil.fetchAboutPrivacyUrl("PRIVACY_QUESTION_URL")
        val questionsUrl = CustomConfigurationUtil.getOobeUrl(url)
        val privacyLinkItem =
            PrivacyLinkItem("%3\$s", context.getString(R.string.privacy_questions_page) + questionsUrl, true)
        links.add(privacyLinkItem)
    }

    private fun buildText(): SpannableStringBuilder {
        val formatter: LinkSpanFormatter = get()
        for (link in links) {
            // Each item is formatted against the same content.builder in list order, so the call
            // order in populate sets the order items are applied.
            formatter.format(content.builder, link, activity)
        }
        return content.builder
    }
}
