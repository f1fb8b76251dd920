/*
 * Builds the user agreement page. A bundled HTML file, chosen by device type, is read and
 * converted into styled text, then handed to a chain of decorators that fill the view. Each
 * decorator wraps the one before it through setComponent, and only the outermost one is asked to
 * decorate. If the view's activity is not a TermsBaseActivity, the chain is never built and
 * nothing is shown.
 */
package com.huawei.ixbeto.hitouchsupport.agreement

import android.content.res.Configuration
import android.text.Html
import android.text.SpannableStringBuilder
import com.huawei.hag.abilitykit.proguard.ActionBarDecorator
import com.huawei.hag.abilitykit.proguard.AppLogger
import com.huawei.hag.abilitykit.proguard.AssetPathUtil
import com.huawei.hag.abilitykit.proguard.BasePageComponent
import com.huawei.hag.abilitykit.proguard.DateDecorator
import com.huawei.hag.abilitykit.proguard.DefaultDateDecorator
import com.huawei.hag.abilitykit.proguard.EinkDateDecorator
import com.huawei.hag.abilitykit.proguard.HtmlFileUtil
import com.huawei.hag.abilitykit.proguard.TermsPageContent
import com.huawei.hag.abilitykit.proguard.TermsPresenter
import com.huawei.hag.abilitykit.proguard.TermsView
import com.huawei.hag.abilitykit.proguard.TitleDecorator
import com.huawei.ixbeto.hitouchsupport.agreement.decorator.UserAgreementContentDecorator
import com.huawei.ixbeto.hitouchsupport.base.TermsBaseActivity
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil
import com.huawei.scanner.basicmodule.util.business.ProductUtils
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.parameter.parametersOf

class UserAgreementPresenter(val view: TermsView) : TermsPresenter, KoinComponent {

    // Builds the page as a chain of decorators: action bar, title, date, then content.
    override fun composePage(config: Configuration) {
        // The text is built before the activity check, so the asset is read even when no chain
        // follows. A missing file gives empty text, not an error.
        val pageContent = TermsPageContent(buildAgreementText(), config)
        val basePage = BasePageComponent(pageContent)
        val activity = view.getActivity()
        if (activity is TermsBaseActivity) {
            // The wrapping order is base page, action bar, title, date, then content. The content
            // decorator built last is the outermost one.
            val actionBarDecorator = get<ActionBarDecorator> { parametersOf(activity) }
            actionBarDecorator.setComponent(basePage)
            val titleDecorator = get<TitleDecorator> { parametersOf(view) }
            titleDecorator.setComponent(actionBarDecorator)
            // Whether the product is e-ink decides which date decorator is used; both take the
            // same view parameter.
            val dateDecorator: DateDecorator = if (ProductUtils.isEinkProduct()) {
                get<EinkDateDecorator> { parametersOf(view) }
            } else {
                get<DefaultDateDecorator> { parametersOf(view) }
            }
            dateDecorator.setComponent(titleDecorator)
            val userAgreementContentDecorator = get<UserAgreementContentDecorator> { parametersOf(view) }
            userAgreementContentDecorator.setComponent(dateDecorator)
            userAgreementContentDecorator.decorate()
        }
    }

    fun buildAgreementText(): SpannableStringBuilder {
        // Only the asset folder differs by device type; the file name is the same for both.
        val assetFolder = if (ProductUtils.isEinkProduct()) {
            "hitoucheinkuseragreementchina/"
        } else {
            "hitouchuseragreementchina/"
        }
        val basePath = AssetPathUtil.getAssetPath(BaseAppUtil.getContext(), assetFolder, "ixbeto_useragreement_china.html")
        val stringFromFile = HtmlFileUtil.getStringFromHtmlFile(BaseAppUtil.getContext(), basePath)
        // A null read is logged and turned into an empty builder, so the page shows no body
        // instead of failing.
        if (stringFromFile == null) {
            AppLogger.warn("UserAgreementPresenter", "getStringFromHtmlFile result is null.")
            return SpannableStringBuilder()
        }
        // Strip the highlight spans from the agreement HTML.
        val replace = stringFromFile.replace("<span style=\"background:#FFFF00\">", "").replace("</span>", "")
        // Html.fromHtml turns the markup into spans. Any link spans it creates are made clickable
        // by the view's LinkMovementMethod.
        return SpannableStringBuilder(Html.fromHtml(replace))
    }
}
