/*
 * Fills numbered placeholders in the terms text with plain labels; every item passes false as its
 * third argument. Which label goes into a slot depends on OS checks and installed app versions.
 * populate queues the items, then formats them into content.builder in queue order and hands that
 * builder to the view. Slots %15, %16 and %17 are filled by exactly one of two branches, decided
 * by a package version check.
 */
package com.huawei.ixbeto.hitouchsupport.privacy.decorator

import android.content.Context
import android.text.SpannableStringBuilder

import com.huawei.hag.abilitykit.proguard.LinkSpanFormatter
import com.huawei.hag.abilitykit.proguard.PrivacyView
import com.huawei.hag.abilitykit.proguard.PrivacyLinkItem
import com.huawei.hag.abilitykit.proguard.TextDecorator
import com.huawei.ixbeto.hitouchcommon.common.constants.Constants
import com.huawei.ixbeto.hitouchcommon.common.util.IxbeToEnvironmentUtil
import com.huawei.ixbeto.hitouchcommon.common.util.VersionUtils
import com.huawei.ixbeto.hitouchsupport.R
import com.huawei.ixbeto.hitouchsupport.base.TermsBaseActivity
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil

import org.koin.core.component.KoinComponent
import org.koin.core.component.get

class PlaceholderDecorator(
    private val activity: TermsBaseActivity,
    private val view: PrivacyView
) : TextDecorator(), KoinComponent {
    private val items: MutableList<PrivacyLinkItem> = mutableListOf()
    /**
     * Lazily built from content.configuration, which it reads only after super.populate() has run.
     */
    private val context: Context by lazy {
        BaseAppUtil.getContext().createConfigurationContext(content.configuration)
    }

    override fun populate() {
        super.populate()
        addCompanyNameItem()
        addTextAndPhotoContent()
        addAssistantNameItem()
        addPersonalizedItems()
        addLvSwitchItem()
        addContactUsItem()
        // Both branches supply %15, %16 and %17 once each. The lower-version branch takes %17 from
        // addSmartAssistantItem and %15 and %16 from addSwitchItems. The other branch sets all
        // three in addResourceUpdateItems.
        if (isHiActionVersionLower()) {
            addSmartAssistantItem()
            addSwitchItems()
        } else {
            addResourceUpdateItems()
        }
        view.setNoticeContent(buildText())
    }

    private fun addTextAndPhotoContent() {
        val translateTextContent = PrivacyLinkItem("%24\$s", context.getString(translateTextResId), false)
        items.add(translateTextContent)

        // %23 gets an empty string instead of a resource string.
        val translateTextPhotoContent = PrivacyLinkItem("%23\$s", "", false)
        items.add(translateTextPhotoContent)
    }

    private val translateTextResId: Int
        get() {
            // Three outcomes are possible. If isQversionOrHiger is false, the _9x string is used
            // and the second check never runs. If it is true and isEmuiTenOneOrHigher is false,
            // _10 is used. If both are true, _10x is used.
            return if (IxbeToEnvironmentUtil.isQversionOrHiger()) {
                if (IxbeToEnvironmentUtil.isEmuiTenOneOrHigher())
                    R.string.translate_text_and_photo_content_10x
                else R.string.translate_text_and_photo_content_10
            } else {
                R.string.translate_text_and_photo_content_9x
            }
        }

    private fun isHiActionVersionLower(): Boolean {
        // Compares the installed version of the named package with
        // Constants.hiAiResourcePathVersion. The result picks the branch in populate.
        return VersionUtils.isLowerVersion(
            context, "com.huawei.hiaction",
            Constants.hiAiResourcePathVersion
        )
    }

    private fun addSmartAssistantItem() {
        // Uses the same version check as addAssistantNameItem but fills %17, with a different
        // label in the supported case. Both methods fall back to settings_smart_assistance.
        val privacyLinkItem =
            if (VersionUtils.isAppVersionSupport(
                    context,
                    VersionUtils.versionSmartAssistant,
                    "com.huawei.vassistant"
                )
            ) {
                PrivacyLinkItem("%17\$s", context.getString(R.string.settings_smart_assistant), false)
            } else {
                PrivacyLinkItem("%17\$s", context.getString(R.string.settings_smart_assistance), false)
            }
        items.add(privacyLinkItem)
    }

    private fun addLvSwitchItem() {
        val lvSwitchItem = PrivacyLinkItem("%29\$s", context.getString(R.string.lv_switch_name), false)
        items.add(lvSwitchItem)
    }

    private fun addContactUsItem() {
        val contactUsItem: PrivacyLinkItem = PrivacyLinkItem(
            "%31\$s",
            context.getString(
                if (IxbeToEnvironmentUtil.isCurrentInStartUpGuide(context))
                    R.string.privacy_contact_us_content_2 else R.string.privacy_contact_us_content_1
            ),
            false
        )
        items.add(contactUsItem)
    }

    private fun addSwitchItems() {
        // Writes to %15 the same label that switchNameItem writes to %25 under the same check.
        if (IxbeToEnvironmentUtil.isQversionOrHiger()) {
            val lvSwitchItem = PrivacyLinkItem("%15\$s", context.getString(R.string.lv_switch_name), false)
            items.add(lvSwitchItem)
        } else {
            val ticSwitchItem = PrivacyLinkItem("%15\$s",
                context.getString(R.string.settings_assistant_ixbeto), false)
            items.add(ticSwitchItem)
        }
        // %16 gets this label whichever way the check above goes.
        val updateResourceItem = PrivacyLinkItem("%16\$s", context.getString(R.string.switch_update_resource),
            false)
        items.add(updateResourceItem)
    }

    private fun addResourceUpdateItems() {
        val systemAndUpdateItem = PrivacyLinkItem("%17\$s",
            context.getString(R.string.resource_update_system_and_update), false)
        items.add(systemAndUpdateItem)
        val hiAiSwitchItem = PrivacyLinkItem("%15\$s", context.getString(R.string.resource_update_hiai_ability),
            false)
        items.add(hiAiSwitchItem)
        val autoUpdateItem = PrivacyLinkItem("%16\$s",
            context.getString(R.string.resource_update_auto_update), false)
        items.add(autoUpdateItem)
    }

    /**
     * A getter, so every read builds a new item. It is read only once, in addPersonalizedItems.
     */
    private val switchNameItem: PrivacyLinkItem
        get() = if (IxbeToEnvironmentUtil.isQversionOrHiger()) {
            PrivacyLinkItem("%25\$s", context.getString(R.string.lv_switch_name), false)
        } else {
            PrivacyLinkItem("%25\$s",
                context.getString(R.string.settings_assistant_ixbeto), false)
        }

    private fun addPersonalizedItems() {
        // The switch name for %25 is queued before the %22 personalized-settings label.
        items.add(switchNameItem)
        val personalizedItem = PrivacyLinkItem("%22\$s", context.getString(R.string.personalized_settings), false)
        items.add(personalizedItem)
    }

    private fun addAssistantNameItem() {
        val privacyLinkItem =
            if (VersionUtils.isAppVersionSupport(context, VersionUtils.versionSmartAssistant,
                    "com.huawei.vassistant")) {
                PrivacyLinkItem("%10\$s", context.getString(R.string.assistant_name), false)
            } else {
                PrivacyLinkItem("%10\$s", context.getString(R.string.settings_smart_assistance), false)
            }
        items.add(privacyLinkItem)
    }

    private fun addCompanyNameItem() {
        // Queued first. Order only matters for how the formatter walks the builder, not for which
        // slot gets which text.
        val companyNameItem = PrivacyLinkItem("%1\$s", context.getString(R.string.ixbeto_company_name), false)
        items.add(companyNameItem)
    }

    private fun buildText(): SpannableStringBuilder {
        val formatter: LinkSpanFormatter = get()
        // Every queued item is applied, including the empty %23 item.
        for (item in items) {
            formatter.format(content.builder, item, activity)
        }
        return content.builder
    }
}
