/*
 * Builds the user agreement text: decorate appends AgreementItem entries to one list, each tied to
 * a positional key such as %1$s. It then renders them in that order into the shared content
 * builder and hands the result to the view. Several labels are chosen at runtime from the OS
 * check, the installed assistant app version and IxbeToEnvironmentUtil.isCurrentInStartUpGuide.
 * Every string is read through a context built from the content's configuration.
 */
package com.huawei.ixbeto.hitouchsupport.agreement.decorator

import android.content.Context
import android.text.SpannableStringBuilder
import com.huawei.hag.abilitykit.proguard.AgreementItem
import com.huawei.hag.abilitykit.proguard.AgreementItemRenderer
import com.huawei.hag.abilitykit.proguard.AgreementView
import com.huawei.hag.abilitykit.proguard.BaseAgreementDecorator
import com.huawei.ixbeto.hitouchcommon.common.util.IxbeToEnvironmentUtil
import com.huawei.ixbeto.hitouchcommon.common.util.IxbetoUrlFetchUtil
import com.huawei.ixbeto.hitouchcommon.common.util.VersionUtils
import com.huawei.ixbeto.hitouchsupport.R
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil
import com.huawei.scanner.basicmodule.util.business.CustomConfigurationUtil
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

class UserAgreementContentDecorator(
    private val view: AgreementView
) : BaseAgreementDecorator(), KoinComponent {
    /**
     * Built on first access rather than at construction, so content's configuration is read only
     * when the first string is looked up; the context getter at the bottom reads through this
     * lazy.
     */
    private val contextLazy = lazy {
        BaseAppUtil.getContext().createConfigurationContext(this.content.configuration)
    }
    /**
     * Filled by the add methods in call order; buildContent renders in this same order, so moving
     * an add call moves the item in the output.
     */
    private val agreementItems = mutableListOf<AgreementItem>()
    override fun decorate() {
        super.decorate()
        // Keys %1$s and %4$s both get the assistant label, and %2$s and %5$s both get the switch
        // label, so each helper is called twice with different keys.
        addSmartAssistantItem("%1\$s")
        addSwitchItem("%2\$s")
        addPathSettingItem()
        addSmartAssistantItem("%4\$s")
        addSwitchItem("%5\$s")
        addChildPrivacyItem()
        addPrivacyItem()
        // Runs after every add call, so the rendered text holds all seven items.
        view.setContent(buildContent())
    }

    private fun addPrivacyItem() {
        // When the check is true, the privacy URL is appended straight onto the label as one
        // string; otherwise only the label is used, with handLink false and underLine true.
        if (IxbeToEnvironmentUtil.isCurrentInStartUpGuide(context)) {
            val privacyUrl =
                CustomConfigurationUtil.getOobeUrl(IxbetoUrlFetchUtil.fetchAboutPrivacyUrl("ABILITY_KIT_SDK_PRIVACY_URL"))
            val item = AgreementItem(
                key = "%34\$s",
                content = context.getString(R.string.ability_kit_privacy) + privacyUrl,
                clickable = true
            )
            agreementItems.add(item)
        } else {
            val item = AgreementItem(
                key = "%34\$s",
                content = context.getString(R.string.ability_kit_privacy),
                clickable = true,
                handLink = false,
                underLine = true
            )
            agreementItems.add(item)
        }
    }

    private fun addChildPrivacyItem() {
        // Same split as addPrivacyItem, but here the non-guide item sets underLine to false.
        if (IxbeToEnvironmentUtil.isCurrentInStartUpGuide(context)) {
            val childPrivacyUrl =
                CustomConfigurationUtil.getOobeUrl(IxbetoUrlFetchUtil.fetchAboutPrivacyUrl("HUAWEI_CHILD_PRIVACY_PROTECTION_STATEMENT_DISPLAY_URL"))
            val item = AgreementItem(
                key = "%30\$s",
                content = context.getString(R.string.huawei_child_privacy_protection_statement) + childPrivacyUrl,
                clickable = true
            )
            agreementItems.add(item)
        } else {
            val item = AgreementItem(
                key = "%30\$s",
                content = context.getString(R.string.huawei_child_privacy_protection_statement),
                clickable = true,
                handLink = false,
                underLine = false
            )
            agreementItems.add(item)
        }
    }

    private fun addSwitchItem(key: String) {
        // The switch label depends on the OS check: lv_switch_name on Q or higher,
        // settings_assistant_ixbeto below it.
        val smartAssistance = if (IxbeToEnvironmentUtil.isQversionOrHiger()) {
            AgreementItem(
                key = key,
                content = context.getString(R.string.lv_switch_name),
                clickable = false
            )
        } else {
            AgreementItem(
                key = key,
                content = context.getString(R.string.settings_assistant_ixbeto),
                clickable = false
            )
        }
        agreementItems.add(smartAssistance)
    }

    private fun addSmartAssistantItem(key: String) {
        // Picks settings_smart_assistant when the installed com.huawei.vassistant app meets the
        // version from VersionUtils.getVersionSmartAssistant, and settings_smart_assistance
        // otherwise; the item is not clickable either way.
        val smartAssistance = if (VersionUtils.isAppVersionSupport(
                context, VersionUtils.getVersionSmartAssistant(), "com.huawei.vassistant"
            )
        ) {
            AgreementItem(
                key = key,
                content = context.getString(R.string.settings_smart_assistant),
                clickable = false
            )
        } else {
            AgreementItem(
                key = key,
                content = context.getString(R.string.settings_smart_assistance),
                clickable = false
            )
        }
        agreementItems.add(smartAssistance)
    }

    private fun addPathSettingItem(){
        val item = AgreementItem(
            key = "%3\$s",
            content = context.getString(R.string.ixbeto_path_setting), // 路径设置
            clickable = false
        )
        agreementItems.add(item)
    }

    // Every item is rendered into the shared content builder, which is then returned.
    private fun buildContent(): SpannableStringBuilder {
        // Resolved from Koin on each call, so an AgreementItemRenderer definition must be
        // registered before decorate runs.
        val renderer = get<AgreementItemRenderer>()
        agreementItems.forEach { item ->
            renderer.render(content.builder, item, view.spanStyle)
        }
        return content.builder
    }

    private val context: Context
        get() = contextLazy.value
}
