/*
 * Builds the privacy policy page from an HTML asset and a chain of decorators. buildPrivacyText
 * asks PrivacyModel for the asset path, reads the file, strips one kind of highlight span, fills
 * in the company name and parses the HTML into a SpannableStringBuilder. composePage wraps that
 * text and the Configuration in a PrivacyContentProvider, then links decorators from Koin inward
 * to outward through setNext. It starts the page only through the last one created. Every
 * decorator gets the same activity and view, so the view must really be a PrivacyActivity.
 */
package com.huawei.ixbeto.hitouchsupport.privacy

import android.content.res.Configuration
import android.text.Html
import android.text.SpannableStringBuilder
import com.huawei.hag.abilitykit.proguard.ActionBarDecorator
import com.huawei.hag.abilitykit.proguard.DateDecorator
import com.huawei.hag.abilitykit.proguard.EinkDateDecorator
import com.huawei.hag.abilitykit.proguard.InnerLinkDecorator
import com.huawei.hag.abilitykit.proguard.LearnMoreDecorator
import app.log.Logger
import app.terms.AssetTextReader
import com.huawei.hag.abilitykit.proguard.PrivacyContent
import com.huawei.hag.abilitykit.proguard.PrivacyContentProvider
import com.huawei.hag.abilitykit.proguard.PrivacyDecorator
import com.huawei.hag.abilitykit.proguard.PrivacyModel
import com.huawei.hag.abilitykit.proguard.PrivacyPresenter
import com.huawei.hag.abilitykit.proguard.PrivacyView
import com.huawei.hag.abilitykit.proguard.TitleDecorator
import com.huawei.ixbeto.hitouchcommon.common.util.IxbeToEnvironmentUtil
import com.huawei.ixbeto.hitouchsupport.R
import com.huawei.ixbeto.hitouchsupport.privacy.decorator.OobeLinkDecorator
import com.huawei.ixbeto.hitouchsupport.privacy.decorator.OutLinkDecorator
import com.huawei.ixbeto.hitouchsupport.privacy.decorator.PlaceholderDecorator
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil
import com.huawei.scanner.basicmodule.util.business.ProductUtils
import org.koin.core.component.KoinComponent
import org.koin.core.parameter.parametersOf

class PrivacyActivityPresenter(val view: PrivacyView) : KoinComponent, PrivacyPresenter {
    private val context by lazy { BaseAppUtil.getContext() }

    /**
     * The unchecked `as` cast throws ClassCastException the first time this is read if the view is
     * any other PrivacyView.
     */
    private val activity: PrivacyActivity by lazy { view as PrivacyActivity }

    override fun composePage(config: Configuration) {
        // Create the basic component.
        val basicProvider = PrivacyContentProvider(PrivacyContent(buildPrivacyText(), config))

        // Decorate the basic component with various effects, each wrapping the previous one.
        val scope = getKoin()
        // From the outermost link decorator inward, the chain runs placeholder, title, learn-more,
        // inner-link, date, action bar, and ends at basicProvider.
        val actionBarDecorator: PrivacyDecorator = scope.get<ActionBarDecorator> {
            parametersOf(activity)
        }
        actionBarDecorator.setNext(basicProvider)
        // E-ink products get EinkDateDecorator and all others get DateDecorator; both fill the
        // same place in the chain.
        val dateDecorator = if (ProductUtils.isEinkProduct()) {
            scope.get<EinkDateDecorator> { parametersOf(activity, view) }
        } else {
            scope.get<DateDecorator> { parametersOf(activity, view) }
        }
        dateDecorator.setNext(actionBarDecorator)
        val innerLinkDecorator: PrivacyDecorator = scope.get<InnerLinkDecorator> { parametersOf(activity, view) }
        innerLinkDecorator.setNext(dateDecorator)
        val learnMoreDecorator: PrivacyDecorator = scope.get<LearnMoreDecorator> { parametersOf(activity, view) }
        learnMoreDecorator.setNext(innerLinkDecorator)
        val titleDecorator: PrivacyDecorator = scope.get<TitleDecorator> { parametersOf(activity, view) }
        titleDecorator.setNext(learnMoreDecorator)
        val placeholderDecorator: PrivacyDecorator = scope.get<PlaceholderDecorator> { parametersOf(activity, view) }
        placeholderDecorator.setNext(titleDecorator)
        // Inside the start-up guide the link decorator is OobeLinkDecorator; otherwise it is
        // OutLinkDecorator.
        val linkDecorator: PrivacyDecorator = if (IxbeToEnvironmentUtil.isCurrentInStartUpGuide(context)) {
            scope.get<OobeLinkDecorator> { parametersOf(activity, view) }
        } else {
            scope.get<OutLinkDecorator> { parametersOf(activity, view) }
        }
        linkDecorator.setNext(placeholderDecorator)
        // populate is called once, on the outermost decorator, which is the only reference that
        // reaches the whole chain.
        linkDecorator.populate()
    }

    override fun jumpToDataAndPrivacyPage() {
        val scope = getKoin()
        // The decorator is resolved again from Koin with the same parameters instead of reusing
        // one built in composePage.
        scope.get<LearnMoreDecorator> { parametersOf(activity, view) }.jumpToDataAndPrivacyPage()
    }

    private fun buildPrivacyText(): SpannableStringBuilder {
        val scope = getKoin()
        val path: String = scope.get<PrivacyModel>()
            .getPolicyPath()
        // A null read logs a warning and returns an empty builder, so the page is composed with no
        // policy text.
        val html = AssetTextReader.readAssetText(context, path) ?: run {
            Logger.warn(TAG, "getStringFromHtmlFile result is null.")
            return SpannableStringBuilder()
        }
        // Only that exact yellow-background opening tag is removed, but every closing span tag in
        // the document is removed.
        val cleanedHtml = html.replace("<span style=\"background:#FFFF00\">", "").replace("</span>", "")
        // Every literal %1$s placeholder becomes the company name string; the backslash stops
        // Kotlin from treating $s as a template.
        val privacyText = cleanedHtml.replace("%1\$s", context.getString(R.string.ixbeto_company_name))
        return SpannableStringBuilder(Html.fromHtml(privacyText))
    }

    companion object {
        private const val TAG = "PrivacyActivityPresenter"
    }
}
