/*
 * Hosts e-ink text translation behind a search box, switching between an input state and a result
 * state. Submitting a query hides the search box and passes the text to textTranslatePresenter. A
 * network error hides the language container and shows a back button; pressing it calls
 * showDefault, which clears the query and resets the presenter. The overflow button opens a popup
 * menu whose item opens the about screen and reports the session end. All view lookups go through
 * rootLayout, so they must run only after super.onCreateView has set it up.
 */
package com.huawei.ixbeto.texttranslate.eink

import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupMenu
import android.widget.RelativeLayout
import android.widget.SearchView
import com.alibaba.android.arouter.launcher.ARouter
import com.huawei.base.ui.widget.acition.BaseCustomActionViewHolder
import com.huawei.hag.abilitykit.proguard.CustomActionParams
import app.log.Logger
import com.huawei.hag.abilitykit.proguard.TextTranslateFooterView
import com.huawei.hag.abilitykit.proguard.TextTranslateResultView
import com.huawei.ixbeto.texttranslate.R
import com.huawei.ixbeto.texttranslate.sheetuikit.BaseTextTranslateFragment
import huawei.android.widget.ImageView
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.parameter.parametersOf

class SearchTextTranslateFragment : BaseTextTranslateFragment(), TextTranslateResultView, TextTranslateFooterView, KoinComponent {
    /**
     * Kept as a Lazy object, not a delegate, so mainResultPresenter reads .value and the holder is
     * built against rootLayout only on first use.
     */
    private val mainResultViewHolder = lazy {
        SearchTextTranslateMainResultViewHolder(rootLayout,
            this, this, scope)
    }

    /**
     * The language container is shown in the input and result states and hidden on a network
     * error.
     */
    private val spinnerView by lazy {
        rootLayout.findViewById<LinearLayout>(R.id.translate_language_container)
    }

    private val searchView by lazy {
        rootLayout.findViewById<android.widget.SearchView>(R.id.searchView)
    }

    private val backView by lazy {
        rootLayout.findViewById<ImageView>(R.id.no_result_back)
    }

    override fun getLayoutResId(): Int {
        return R.layout.eink_search_text_translate
    }

    /**
     * Overrides the base presenter with the lazily built search result view holder.
     */
    override val mainResultPresenter
        get() = mainResultViewHolder.value

    /**
     * Empty, so initFooter attaches no custom footer actions.
     */
    val footerList: List<BaseCustomActionViewHolder>
        get() = emptyList()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        Logger.i(TAG, "onCreateView")
        // Runs first so rootLayout exists before the lazy lookups below touch it.
        super.onCreateView(inflater, container, savedInstanceState)
        setupMoreMenu()
        // queryTextListener is declared further down, but property initializers run at
        // construction, so it is already set here.
        searchView.setOnQueryTextListener(queryTextListener)
        backView.setOnClickListener { onMoreImageClick(this, it) }
        return rootLayout
    }

    private fun setupMoreMenu() {
        val moreImageLayout: RelativeLayout = rootLayout.findViewById(R.id.trans_more_image_layout)
        // The menu is built once and reused on every click instead of being inflated again.
        val mainMenu = PopupMenu(activity, moreImageLayout, Gravity.BOTTOM)
        mainMenu.menuInflater.inflate(R.menu.eink_trans_menu, mainMenu.menu)
        mainMenu.setOnMenuItemClickListener { onAboutMenuItemSelected(this, it) }
        moreImageLayout.setOnClickListener {
            showPopupMenu(mainMenu, it)
        }
    }

    override fun showDefault() {
        Logger.i(TAG, "showDefault")
        hideAllViews()
        // Clears the text without submitting, so no translation starts.
        searchView.setQuery("", false)
        searchView.visibility = View.VISIBLE
        spinnerView.visibility = View.VISIBLE
        // Resets the presenter so the old result does not carry into the new search.
        textTranslatePresenter.reset()
        backView.visibility = View.GONE
    }

    override fun showNetworkError() {
        Logger.i(TAG, "showNetworkError")
        super.showNetworkError()
        spinnerView.visibility = View.GONE
        backView.visibility = View.VISIBLE
    }

    override fun refreshResult() {
        Logger.i(TAG, "refreshResult")
        backView.visibility = View.GONE
        spinnerView.visibility = View.VISIBLE
    }

    override fun initFooter() {
        val footerList = this.footerList
        // Koin builds the footer parameters from the empty action list.
        val footerPresenter = get<CustomActionParams> { parametersOf(footerList) }
        // Koin resolves the action view from the activity and the footer parameters it will
        // display.
        footerPresenter.setActionView(get { parametersOf(activity, footerPresenter) })
        attachAction(footerList)
        textTranslatePresenter.attachFooter(footerPresenter)
    }

    private val queryTextListener = object : SearchView.OnQueryTextListener {
        override fun onQueryTextChange(newText: String?): Boolean {
            Logger.d(TAG, "onQueryTextChange" + newText)
            // Returning false leaves SearchView's default handling of text changes in place.
            return false
        }

        override fun onQueryTextSubmit(query: String?): Boolean {
            Logger.d(TAG, "onQueryTextSubmit" + query)
            // An empty or null query returns early and keeps the search box visible.
            if (TextUtils.isEmpty(query)) {
                Logger.i(TAG, "query is null!")
                return false
            }
            // Hides the input before translating, so the result view takes its place.
            searchView.visibility = View.GONE
            if (query != null) {
                textTranslatePresenter.translate(query)
            }
            // Returning false lets SearchView also run its own submit handling.
            return false
        }
    }

    private fun onMoreImageClick(presenter: SearchTextTranslateFragment, view: View) {
        presenter.showDefault()
    }

    private fun onAboutMenuItemSelected(presenter: SearchTextTranslateFragment, item: MenuItem): Boolean {
        ARouter.getInstance().build("/EinkIxbetoApp/about").navigation()
        presenter.get<EinkTranslateReporter>().reportSessionEnd()
        // Returning true marks the menu click as handled.
        return true
    }

    private fun showPopupMenu(mainMenu: PopupMenu, view: View) {
        mainMenu.show()
    }

    companion object {
        private const val TAG = "SearchTextTranslateFragment"
    }
}
