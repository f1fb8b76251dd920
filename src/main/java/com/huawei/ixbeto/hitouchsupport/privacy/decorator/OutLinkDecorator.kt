/*
 * Fills the privacy notice with five link titles, without URLs appended. It works the same way as
 * the setup-flow variant: populate runs the parent first, queues PrivacyLinkItems, then formats
 * them into content.builder with a LinkSpanFormatter from Koin and hands that builder to the view.
 */
package com.huawei.ixbeto.hitouchsupport.privacy.decorator

import android.content.Context
import android.text.SpannableStringBuilder

import com.huawei.hag.abilitykit.proguard.LinkSpanFormatter
import com.huawei.hag.abilitykit.proguard.PrivacyView
import com.huawei.hag.abilitykit.proguard.PrivacyLinkItem
import com.huawei.hag.abilitykit.proguard.TextDecorator
import com.huawei.ixbeto.hitouchsupport.R
import com.huawei.ixbeto.hitouchsupport.privacy.PrivacyActivity
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil

import org.koin.core.component.KoinComponent
import org.koin.core.component.get

class OutLinkDecorator(
    private val activity: PrivacyActivity,
    private val view: PrivacyView
) : TextDecorator(), KoinComponent {
    private val links: MutableList<PrivacyLinkItem> = mutableListOf()
    /**
     * Lazy, so content.configuration is read only when the first title is built, after
     * super.populate().
     */
    private val context: Context by lazy {
        BaseAppUtil.getContext().createConfigurationContext(content.configuration)
    }

    override fun populate() {
        super.populate()
        // Queues two items here, %32$s and then %3$s, which brings the total to five.
        addPrivacyLinks()
        addPrivacyPolicyLink()
        addChildPrivacyLink()
        addAbilityKitPrivacyLink()
        view.setNoticeContent(buildText())
    }

    private fun addAbilityKitPrivacyLink() {
        // Only this item and the child statement item pass the two extra boolean arguments. The
        // other three use the three-argument form.
        val privacyLinkItem = PrivacyLinkItem("%34\$s",
            context.getString(R.string.ability_kit_privacy), true, false, true)
        links.add(privacyLinkItem)
    }

    private fun addChildPrivacyLink() {
        val privacyLinkItem = PrivacyLinkItem("%30\$s",
            context.getString(R.string.huawei_child_privacy_protection_statement), true, false, true)
        links.add(privacyLinkItem)
    }

    private fun addPrivacyPolicyLink() {
        val privacyLinkItem =
            PrivacyLinkItem("%9\$s", context.getString(R.string.huawei_privacy_police), true)
        links.add(privacyLinkItem)
    }

    private fun addPrivacyLinks() {
        val privacyLinkItem =
            PrivacyLinkItem("%32\$s", context.getString(R.string.privacy_this_link), true)
        val privacyQuestoinsItem =
            PrivacyLinkItem("%3\$s", context.getString(R.string.privacy_questions_page), true)
        links.add(privacyLinkItem)
        links.add(privacyQuestoinsItem)
    }

    private fun buildText(): SpannableStringBuilder {
        // Looked up once per buildText call, and populate calls buildText once.
        val formatter: LinkSpanFormatter = get()
        for (link in links) {
            // The builder returned is the same object that every format call received.
            formatter.format(content.builder, link, activity)
        }
        return content.builder
    }
}
