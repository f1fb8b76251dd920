/*
 * Hosts the text translation sheet inside a drawer. It inflates the root layout, lazily builds the
 * main result view holder that acts as sheet presenter, and reports panel and scroll heights from
 * it once inflated. initFooter picks footer actions for the host activity, wraps them in
 * Koin-injected CustomActionParams and CustomActionView, and pins the view to the bottom of the
 * copy/share container. Lifecycle calls are forwarded to the translate presenter, and on resume
 * some footer actions are disabled when a specific package is installed and the config is enabled.
 */
package com.huawei.ixbeto.texttranslate.sheetuikit

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.annotation.VisibleForTesting
import app.segment.chip.action.CopyTextAction
import app.segment.chip.action.ShareAction as ShareTextAction
import com.huawei.base.ui.widget.acition.BaseCustomActionViewHolder
import com.huawei.hag.abilitykit.proguard.CardInput
import com.huawei.hag.abilitykit.proguard.CustomActionParams
import com.huawei.hag.abilitykit.proguard.CustomActionView
import com.huawei.hag.abilitykit.proguard.CustomHeightPanel
import app.log.Logger
import com.huawei.hag.abilitykit.proguard.PackageInstallChecker
import com.huawei.hag.abilitykit.proguard.PageTracker
import com.huawei.hag.abilitykit.proguard.ReadingModeActivity
import com.huawei.hag.abilitykit.proguard.ScrollHeightProvider
import com.huawei.ixbeto.texttranslate.R
import com.huawei.ixbeto.texttranslate.TextTranslateActivity
import com.huawei.ixbeto.texttranslate.footer.CompareTranslationAction
import com.huawei.ixbeto.texttranslate.footer.FullScreenTranslateAction
import com.huawei.ixbeto.texttranslate.footer.ScreenScrollTranslationsAction
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil
import com.huawei.scanner.drawerlayoutmodule.api.DrawerContent
import com.huawei.scanner.drawerlayoutmodule.config.DrawerConfig
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.parameter.parametersOf

internal class TextTranslateFragment @JvmOverloads constructor(cardInput: CardInput? = null) : BaseTextTranslateFragment(cardInput),
        ScrollHeightProvider, CustomHeightPanel, DrawerContent, KoinComponent {

    /**
     * Becomes true only after super.onCreateView returns, so if it throws, both height getters
     * keep returning 0.
     */
    @VisibleForTesting
    internal var inflaterInitSuccess: Boolean = false

    /**
     * Empty until initFooter runs, so onResume then has nothing to disable.
     */
    @VisibleForTesting
    internal var footerList: List<BaseCustomActionViewHolder> = emptyList()

    override fun getLayoutResId(): Int = R.layout.text_translate_layout

    override val sheetPresenter: TextTranslateMainResultViewHolder
        get() = mainResultViewHolder.value

    /**
     * Built on first access to sheetPresenter, and that one instance is reused after that.
     */
    private val mainResultViewHolder: Lazy<TextTranslateMainResultViewHolder> = lazy {
        TextTranslateMainResultViewHolder(getRootLayout(), this, textTranslateScope)
    }

    override fun getTAG(): String = "TextTranslateFragment"

    override fun onCreateView(inflater: LayoutInflater, group: ViewGroup?, bundle: Bundle?): View? {
        Logger.info(getTAG(), "onCreateView")
        super.onCreateView(inflater, group, bundle)
        inflaterInitSuccess = true
        return getRootLayout()
    }

    override fun onPause() {
        Logger.info(getTAG(), "onPause")
        // The presenter pauses before super.onPause and resumes after super.onResume, mirroring
        // the base lifecycle.
        textTranslatePresenter.onPause()
        super.onPause()
    }

    override fun onResume() {
        Logger.info(getTAG(), "onResume")
        super.onResume()
        textTranslatePresenter.onResume()
        // IxbeTo installed: disable the scroll and compare translation actions
        if (PackageInstallChecker.isAppInstalled(BaseAppUtil.getContext(), "com.huawei.ixbeto") && textTranslateConfig.isEnabled) {
            Logger.info(getTAG(), "Disable ScreenScrollTranslationsAction")
            // Matched by type, so the other footer actions are left untouched.
            footerList.forEach {
                if (it is ScreenScrollTranslationsAction) {
                    it.disableView()
                }
                if (it is CompareTranslationAction) {
                    it.disable()
                }
            }
        }
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)
        val activity = activity
        // Only hosts implementing PageTracker record the page; other hosts are skipped.
        if (activity is PageTracker) {
            activity.trackPage(activity, "TextTranslateFragment")
        }
    }

    override fun isNeedDrawerHeightAutoAdapter(): Boolean = true

    override fun onNavigationBarShownChange() {
        adaptViewWhenScreenChange()
    }

    /**
     * Returns 0 before inflation or while notResultViewFlow is false; a holder that does not
     * implement CustomHeightPanel also gives 0.
     */
    override fun getPanelHeight(): Int {
        return if (inflaterInitSuccess
                && notResultViewFlow && sheetPresenter is CustomHeightPanel) {
            (sheetPresenter as CustomHeightPanel).getPanelHeight()
        } else {
            0
        }
    }

    /**
     * Same guard as getPanelHeight, but with no type check on the holder.
     */
    override fun getScrollHeight(): Int {
        return if (inflaterInitSuccess
                && notResultViewFlow) {
            sheetPresenter.getScrollHeight()
        } else {
            0
        }
    }

    /**
     * Text translate and reading mode hosts get only copy and share; any other activity gets five
     * actions, with full-screen, scroll and compare first. Before the fragment is attached,
     * activity is null and the list is empty.
     */
    fun create(): List<BaseCustomActionViewHolder> {
        return when (val activity = activity) {
            is Activity -> {
                if (activity is TextTranslateActivity || activity is ReadingModeActivity) {
                    listOf(
                        CopyTextAction(activity),
                        ShareTextAction(activity))
                } else {
                    listOf(
                        FullScreenTranslateAction(activity),
                        ScreenScrollTranslationsAction(activity),
                        CompareTranslationAction(activity),
                        CopyTextAction(activity),
                        ShareTextAction(activity)
                    )
                }
            }
            else -> emptyList()
        }
    }

    override fun initFooter() {

        footerList = create()

        // The params are built from footerList, so create must run first; the view is then built
        // from them and bound back.
        val footerParams = get<CustomActionParams> { parametersOf(footerList) }
        val footerView = get<CustomActionView> { parametersOf(activity, footerParams) }
        footerParams.bind(footerView)
        // bind footer action
        attachActionForUi(footerList)
        textTranslatePresenter.setFooterPresenter(footerParams)
        val container = getRootLayout().findViewById<RelativeLayout>(R.id.copy_share_board_real_container)
        val footerRootView = footerView.getView()
        sheetPresenter.content = footerView.getContent()

        (footerRootView.parent as? ViewGroup)?.removeAllViews()
        (footerRootView.layoutParams as? RelativeLayout.LayoutParams)?.apply {
            marginStart = 0
            marginEnd = 0
            bottomMargin = 0
            addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
        }
        container.addView(footerRootView)
    }

    override fun getDrawerInitialConfig(): DrawerConfig {
        // getScrollHeight is read now, so a config built before inflation gets 0; the lambda asks
        // canOuterSheetMove each time it is called.
        return DrawerConfig(getScrollHeight(), 0, 0, BaseAppUtil.getContext()
        .getString(R.string.translate_word_translation), { this.canOuterSheetMove() })
    }
}
