/*
 * Hosts a full-screen translation panel inside a drawer: it inflates a layout with a language
 * selector and an action bar, connects both to objects resolved through Koin, and reports its
 * measured height to an activity-wide drawer ViewModel. The action buttons take bitmaps or text
 * lazily from a TranslateBus fragment located in the activity. The loading, shown and hidden
 * callbacks decide which buttons are visible. Objects from the fragment's own scope live until
 * onDestroy closes it. rootView must be assigned before any lazy view lookup or rootView-based
 * injection first resolves, because a null captured then stays cached.
 */
package com.huawei.ixbeto.translatemodule.fullscreentranslate

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.annotation.VisibleForTesting
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import com.huawei.hag.abilitykit.proguard.CardInput
import com.huawei.hag.abilitykit.proguard.ContentPresenter
import com.huawei.hag.abilitykit.proguard.CustomAction
import com.huawei.hag.abilitykit.proguard.CustomActionParams
import com.huawei.hag.abilitykit.proguard.CustomActionView
import com.huawei.hag.abilitykit.proguard.FontScaleUtil
import com.huawei.hag.abilitykit.proguard.LanguagePresenter
import com.huawei.hag.abilitykit.proguard.LanguageSwitcher
import app.log.Logger
import com.huawei.hag.abilitykit.proguard.PackageInstallChecker
import com.huawei.hag.abilitykit.proguard.PanelHeightListener
import com.huawei.hag.abilitykit.proguard.ServiceRequest
import com.huawei.hag.abilitykit.proguard.TranslateBus
import com.huawei.hag.abilitykit.proguard.TranslateCleaner
import com.huawei.hag.abilitykit.proguard.TranslateLanguageCallback
import com.huawei.hag.abilitykit.proguard.TranslateLanguageViewContract
import com.huawei.hag.abilitykit.proguard.TranslatePanelCallback
import com.huawei.hag.abilitykit.proguard.TranslateSettings
import com.huawei.ixbeto.sheetuikit.R as SheetUiKitR
import com.huawei.ixbeto.sheetuikit.selectionevent.ContentSelectionEvent
import com.huawei.ixbeto.sheetuikit.selectionevent.ServiceType
import com.huawei.ixbeto.translatemodule.R
import com.huawei.ixbeto.translatemodule.imagetranslate.action.FullScreenTranslateCompareTranslateAction
import com.huawei.ixbeto.translatemodule.imagetranslate.action.FullScreenTranslateCopyAction
import com.huawei.ixbeto.translatemodule.imagetranslate.action.FullScreenTranslateScrollScreenAction
import com.huawei.ixbeto.translatemodule.imagetranslate.action.FullScreenTranslateSelectTextAction
import com.huawei.ixbeto.translatemodule.imagetranslate.action.FullScreenTranslateShareAction
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil
import com.huawei.scanner.basicmodule.util.device.ScreenUtil
import com.huawei.scanner.drawerlayoutmodule.api.DrawerContainer
import com.huawei.scanner.drawerlayoutmodule.api.DrawerContent
import com.huawei.scanner.drawerlayoutmodule.config.DrawerConfig
import com.huawei.scanner.drawerlayoutmodule.ui.DrawerState
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import java.util.UUID

class FullScreenTranslateFragment : Fragment(), TranslatePanelCallback, PanelHeightListener, DrawerContent, TranslateLanguageCallback, KoinComponent {
    private var rootView: View? = null

    /**
     * Activity-scoped, so heights written here are read by the drawer container and by other
     * fragments of the same activity.
     */
    private val drawerStateViewModel: DrawerState by activityViewModels()

    private val contentSelectionViewModel: ContentSelectionEvent by activityViewModels()

    /**
     * A random scope id gives each fragment instance its own scoped objects, so two instances
     * never share a presenter; onDestroy closes this scope.
     */
    private val scope: Scope = getKoin().createScope(UUID.randomUUID().toString(), named("FullScreenTranslateFragment"))

    /**
     * Resolved eagerly while the fragment is constructed, unlike the inject delegates below, which
     * resolve on first access.
     */
    private val presenter: FullScreenTranslatePresenter = scope.get()

    /**
     * The parameter lambda runs on first access and forces the actions list, so first use must
     * come after the fragment is attached to an activity or the list is built empty.
     */
    private val actionAreaPresenter: CustomActionParams by inject { parametersOf(actions) }

    private val languageSwitcher: LanguageSwitcher by inject()

    private val translateSettings: TranslateSettings by inject()

    /**
     * Starts true so that an onResume before any show callback applies the hidden-state button
     * set.
     */
    private var translationHidden = true

    /**
     * Looked up once: if no bus exists at first access, null is cached and later calls on it do
     * nothing.
     */
    private val translateBus: TranslateBus? by lazy { findTranslateBus() }

    private val translateActionLayout: FrameLayout? by lazy { rootView?.findViewById(R.id.translate_action_container) }

    private val bottomSpace: Int by lazy {
        BaseAppUtil.getContext().resources.getDimensionPixelSize(R.dimen.tips_up_marginend)
    }

    /**
     * Stays null until the posted measurement in initLanguageHeightUpdate runs, and it is only set
     * for large fonts or tablets.
     */
    private var panelHeight: Int? = null

    @VisibleForTesting
    internal val panelHeaderHeight: Int by lazy {
        // Null when the fragment has no activity, which falls through to zero extra padding.
        val fontScaleValue = activity?.resources?.configuration?.fontScale
        // Extra header space for enlarged system font scales
        val paddingExtra = when {
            // Only these three exact scales add padding; for example, 2.0 gives
            // panel_header_height plus the ui_20_dp dimension, and 1.5 gives panel_header_height
            // alone.
            fontScaleValue == 1.75f ->
                BaseAppUtil.getContext().resources.getDimensionPixelSize(SheetUiKitR.dimen.ui_12_dp)

            fontScaleValue == 2.0f ->
                BaseAppUtil.getContext().resources.getDimensionPixelSize(SheetUiKitR.dimen.ui_20_dp)

            fontScaleValue == 3.2f ->
                BaseAppUtil.getContext().resources.getDimensionPixelSize(SheetUiKitR.dimen.ui_36_dp)

            else -> 0
        }
        BaseAppUtil.getContext().resources.getDimensionPixelSize(R.dimen.panel_header_height) + paddingExtra
    }

    private val translatePanelContent: LinearLayout? by lazy { rootView?.findViewById(R.id.view_full_screen_translate_content) }

    /**
     * rootView is captured when this is first resolved, which happens in
     * initTranslateLanguagePanel after onCreateView has assigned it.
     */
    private val languagePanel: TranslateLanguageViewContract by inject { parametersOf(rootView, activity) }

    /**
     * Receives the language panel and this fragment as its TranslateLanguageCallback; resolving it
     * also resolves languagePanel.
     */
    private val translateController: LanguagePresenter by inject {
        parametersOf(languagePanel, this)
    }

    /**
     * Checks top-level fragments first and then only one level inside a DrawerContainer; the first
     * match in fragment-manager order wins.
     */
    private fun findTranslateBus(): TranslateBus? {
        for (fragment in (activity?.supportFragmentManager?.fragments ?: emptyList())) {
            if (fragment is TranslateBus) {
                return fragment
            }
            if (fragment is DrawerContainer) {
                for (fragment2 in fragment.childFragmentManager.fragments) {
                    if (fragment2 is TranslateBus) {
                        return fragment2
                    }
                }
            }
        }
        return null
    }

    /**
     * Built once; with no activity at first access the result is an empty list for the fragment's
     * lifetime, and every hide or show loop over it then does nothing.
     */
    private val actions: List<CustomAction> by lazy {
        activity?.let { activity ->
            listOf(
                FullScreenTranslateSelectTextAction(activity).apply {
                    // Stops the presenter's running operation before sending the selection
                    // request, so the two are never in progress together.
                    setClickAction {
                        presenter.stopOperator()
                        dispatchSelectionTranslation()
                    }
                },
                FullScreenTranslateScrollScreenAction(activity).apply {
                    setScreenshotProvider { translateBus?.getBitmap() }
                },
                FullScreenTranslateCompareTranslateAction(activity).apply {
                    setBitmapProvider { translateBus?.getBitmap() }
                    setClickAction {
                        presenter.startCompareScrollTranslate(currentCompareState())
                    }
                },
                FullScreenTranslateCopyAction(activity).apply {
                    setTextProvider { translateBus?.getText() }
                },
                FullScreenTranslateShareAction(activity).apply {
                    setScreenshotProvider { translateBus?.getBitmapForShare() }
                }
            )
        }?.filter<CustomAction> {
            isActionAllowed(it)
        } ?: emptyList()
    }

    // Select, scroll and compare actions are left out while the IxbeTo package is installed
    private fun isActionAllowed(action: CustomAction): Boolean {
        // The install state is read once per action when the list is built, so installing or
        // removing the package later does not change the cached list.
        if (PackageInstallChecker.isPackageInstalled(BaseAppUtil.getContext(), "com.huawei.ixbeto")) {
            return action !is FullScreenTranslateSelectTextAction &&
                    action !is FullScreenTranslateScrollScreenAction &&
                    action !is FullScreenTranslateCompareTranslateAction
        }
        return true
    }

    /**
     * Clears every child of the view's current parent, not only this view, so the view can be
     * added to a new container without Android rejecting a child that already has a parent.
     */
    private fun detachFromParent(view: View): View {
        (view.parent as? ViewGroup)?.removeAllViews()
        return view
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        Logger.info("FullScreenTranslateFragment", "onCreateView" + this)
        val view = inflater.inflate(R.layout.fragment_full_screen_translate_content, null)
        rootView = view
        // Posted so the content is measured after layout; read earlier, the height would be zero.
        // Example: a 400 px content height with the navigation bar shown reports 400 plus the
        // ui_12_dp size.
        view.post {
            val contentBottomHeight = if (ScreenUtil.isNavigationBarShow()) {
                activity?.resources?.getDimensionPixelSize(R.dimen.ui_12_dp) ?: 0
            } else {
                activity?.resources?.getDimensionPixelSize(R.dimen.ui_24_dp) ?: 0
            }
            val panelContentHeight =
                view.findViewById<ViewGroup>(R.id.view_full_screen_translate_content).height

            val headerToCenterHeight = panelContentHeight + contentBottomHeight
            drawerStateViewModel.updateInnerContentAllHeight(headerToCenterHeight)
        }
        // The language panel is attached and set up first; initTranslateAction then ends in
        // onLoadingShow, which calls translateController.showLoading again.
        initTranslateLanguagePanel()
        initTranslateAction()
        // Must follow initTranslateAction because the posted block reads the action area's height.
        initLanguageHeightUpdate()
        observeContentHeights()
        return rootView
    }

    private fun initLanguageHeightUpdate() {
        // On other devices panelHeight stays null and no scroll is requested.
        if (FontScaleUtil.isLargeFontScale() || ScreenUtil.isPad()) {
            translatePanelContent?.post {
                val languageViewHeight = languagePanel.getLanguageViewHeight()
                val actionAreaHeight = actionAreaPresenter.getActionAreaHeight()

                // Example: a 300 px language view, a 150 px action area and a 24 px bottomSpace
                // give 474, which is passed to scrollToPosition and later returned by
                // getPanelHeightValue.
                panelHeight = languageViewHeight + actionAreaHeight + bottomSpace
                presenter.scrollToPosition(panelHeight ?: 0)

                Logger.info(
                    "FullScreenTranslateFragment",
                    "languageViewHeight $languageViewHeight  actionAreaHeight+ $actionAreaHeight "
                )
            }
        }
    }

    /**
     * Bound to viewLifecycleOwner, so the observers are removed with the view; null and zero
     * values are dropped, so the handlers only ever see positive or negative heights.
     */
    private fun observeContentHeights() {
        drawerStateViewModel.innerContentCenterShowHeightObservable.observe(
            viewLifecycleOwner,
            Observer {
                if (it != null && it != 0) {
                    onContentCenterHeightChanged(it)
                }
            }
        )

        drawerStateViewModel.innerContentCurrentHeightObservable.observe(
            viewLifecycleOwner,
            Observer {
                if (it != null && it != 0) {
                    onContentCurrentHeightChanged(it)
                }
            }
        )

        drawerStateViewModel.innerContentFullShowHeightObservable.observe(
            viewLifecycleOwner,
            Observer {
                if (it != null && it != 0) {
                    onContentFullHeightChanged(it)
                }
            }
        )
    }

    override fun onDestroy() {
        super.onDestroy()
        Logger.info("FullScreenTranslateFragment", "onDestroy")
        // Clears TranslateCleaner state; after scope.close the scoped presenter must no longer be
        // used.
        TranslateCleaner.clear()
        scope.close()
    }

    override fun onResume() {
        super.onResume()
        Logger.info("FullScreenTranslateFragment", "onResume" + this)
        // Reapplies button visibility for the last recorded state, which may have changed while
        // the fragment was paused.
        if (translationHidden) onTranslationHide() else onTranslationShow()
    }

    private fun initTranslateAction() {
        Logger.info("FullScreenTranslateFragment", "initTranslateAction")
        if (activity != null) {
            // A new action view is created on each call, registered with the action-area presenter
            // and refreshed before it is placed in the container.
            val translateActionView: CustomActionView = get<CustomActionView> {
                parametersOf(activity, actionAreaPresenter)
            }
            actionAreaPresenter.addActionView(translateActionView)
            actionAreaPresenter.refresh()
            // If the container id is missing from the layout, the lookup is null and the view is
            // never added.
            translateActionLayout?.addView(detachFromParent(translateActionView.view))
            // Starts in the loading state with every action hidden.
            onLoadingShow()
        }
    }

    private fun initTranslateLanguagePanel() {
        Logger.info("FullScreenTranslateFragment", "initTranslateLanguagePanel")
        languagePanel.attachPresenter(translateController)
        languagePanel.setupView()
        languagePanel.setupListeners()
        languagePanel.refreshLanguage()
        translateController.initLanguage()
        translateController.showLoading()
    }

    private fun dispatchSelectionTranslation() {
        // A null value sends no request.
        val cardInput = contentSelectionViewModel.getContentData().value as CardInput?
        if (cardInput != null) {
            contentSelectionViewModel.notifyEvent(
                ServiceRequest(ServiceType.TEXT_SELECTION_TRANSLATION, cardInput)
            )
        }
    }

    override fun getDrawerInitialConfig(): DrawerConfig {
        // Only the title is taken from a resource; the other arguments are fixed zeros and a null.
        return DrawerConfig(0, 0, 0, BaseAppUtil.getContext().getString(R.string.ar_fullscreen_translate), null)
    }

    override fun getPresenter(): ContentPresenter {
        return presenter
    }

    override fun getTAG(): String {
        return "FullScreenTranslateFragment"
    }

    /**
     * A fixed zero, kept apart from getPanelHeightValue, which stays null until the posted
     * measurement runs.
     */
    override fun getPanelHeightDummy(): Int {
        return 0
    }

    override fun getPanelHeightValue(): Int? {
        return panelHeight
    }

    override fun getFragment(): Fragment {
        return this
    }

    override fun isDrawerFullScreen(): Boolean {
        return true
    }

    override fun isNeedHideOnBackPressed(): Boolean {
        return true
    }

    override fun isNeedDrawerHeightAutoAdapter(): Boolean {
        return true
    }

    override fun onLoadingShow() {
        Logger.info("FullScreenTranslateFragment", "onLoadingShow")
        // Actions are hidden by class, so buttons removed by isActionAllowed are never named in
        // this loop.
        for (action in actions) {
            actionAreaPresenter.hideAction(action.javaClass)
        }
        translateController.showLoading()
    }

    override fun onTranslationShow() {
        Logger.info("FullScreenTranslateFragment", "onTranslationShow")
        translationHidden = false
        for (action in actions) {
            // When scrolling is disabled, the compare action is first shown by the else branch and
            // then hidden by the second check, so it always ends hidden together with the scroll
            // action.
            if (action is FullScreenTranslateScrollScreenAction && translateSettings.isScrollScreenDisabled()) {
                actionAreaPresenter.hideAction(action.javaClass)
            } else {
                actionAreaPresenter.showAction(action.javaClass)
            }
            if (action is FullScreenTranslateCompareTranslateAction && translateSettings.isScrollScreenDisabled()) {
                actionAreaPresenter.hideAction(action.javaClass)
            }
        }
        translateController.updateLanguageState()
    }

    override fun onTranslationHide() {
        Logger.info("FullScreenTranslateFragment", "onTranslationHide")
        translationHidden = true
        translateController.updateLanguageState()
        // Unlike onTranslationShow, this names classes directly instead of looping over actions:
        // copy is hidden, share and select are shown, and scroll and compare follow the scroll
        // setting.
        actionAreaPresenter.hideAction(FullScreenTranslateCopyAction::class.java)
        actionAreaPresenter.showAction(FullScreenTranslateShareAction::class.java)
        actionAreaPresenter.showAction(FullScreenTranslateSelectTextAction::class.java)
        if (translateSettings.isScrollScreenDisabled()) {
            actionAreaPresenter.hideAction(FullScreenTranslateScrollScreenAction::class.java)
            actionAreaPresenter.hideAction(FullScreenTranslateCompareTranslateAction::class.java)
        } else {
            actionAreaPresenter.showAction(FullScreenTranslateScrollScreenAction::class.java)
            actionAreaPresenter.showAction(FullScreenTranslateCompareTranslateAction::class.java)
        }
    }

    /**
     * These three height handlers only log; observeContentHeights has already dropped null and
     * zero values.
     */
    override fun onContentCenterHeightChanged(currentHeight: Int) {
        Logger.info("FullScreenTranslateFragment", "onContentCenterHeightChanged: $currentHeight")
    }

    override fun onContentCurrentHeightChanged(currentHeight: Int) {
        Logger.info("FullScreenTranslateFragment", "onContentCurrentHeightChanged: $currentHeight")
    }

    override fun onContentFullHeightChanged(currentHeight: Int) {
        Logger.info("FullScreenTranslateFragment", "onContentFullHeightChanged: $currentHeight")
    }

    override fun onLanguageChanged(originalLanguage: String, targetLanguage: String, switchWay: String) {
        // Forwards the change as is; this fragment stores no language itself, and the getters
        // below read from translateController.
        languageSwitcher.switchLanguage(originalLanguage, targetLanguage, switchWay)
    }

    override fun getSourceLanguage(): String {
        return translateController.getSourceLanguage()
    }

    override fun getTargetLanguage(): String {
        return translateController.getTargetLanguage()
    }

    override fun restartTranslate() {
        Logger.info("FullScreenTranslateFragment", "restartTranslate")
        // Does nothing when no TranslateBus was found.
        translateBus?.restart()
    }
}
